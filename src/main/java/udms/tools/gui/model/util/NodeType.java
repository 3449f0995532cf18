package udms.tools.gui.model.util;

/**
 * node type
 */
public enum NodeType {
    /**
     * namespace node
     */
    NAMESPACE,
    /**
     * content node
     */
    CTS,
    /**
     * featureType node
     */
    FEATURE_TYPE,
    /**
     * feature node under featureType node
     */
    FEATURE,
    /**
     * analyzer repository node
     */
    ANALYZER_REPOSITORY,
    /**
     * indexer repository node
     */
    INDEXER_REPOSITORY,
    /**
     * searcher repository node
     */
    SEARCHER_REPOSITORY,
    /**
     * analyzer node
     */
    ANALYZER,
    /**
     * indexer node
     */
    INDEXER,
    /**
     * searcher node
     */
    SEARCHER,
    /**
     * analysis definition repository node
     */
    ANALYSIS_DEFINITION_REPOSITORY,
    /**
     * index definition repository node
     */
    INDEX_DEFINITION_REPOSITORY,
    /**
     * search definition repository node
     */
    SEARCH_DEFINITION_REPOSITORY,
    /**
     * analysis definition node
     */
    ANALYSIS_DEFINITION,
    /**
     * index definition node
     */
    INDEX_DEFINITION,
    /**
     * search definition node
     */
    SEARCH_DEFINITION
}

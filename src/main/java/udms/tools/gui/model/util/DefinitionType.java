package udms.tools.gui.model.util;

/**
 * definition type
 */
public enum DefinitionType {
    /**
     * analysis definition type
     */
    ANALYSIS,
    /**
     * index definition type
     */
    INDEX,
    /**
     * search definition type
     */
    SEARCH
}

/*
 * A leaf node in the GUI tree standing for one plugin, whose kind comes from a NodeType and whose
 * name comes from the PluginBean it holds. Its parent and connection name both come from the
 * owning repository node, so setParentRepository must be called before getConnectionName can work.
 */
package udms.tools.gui.model.node;

import udms.tools.gui.model.bean.PluginBean;
import udms.tools.gui.model.util.NodeType;

/**
 * plugin node, including analyzer node, indexer node, and searcher node.
 */
public class PluginNode extends Node {

    public PluginNode(NodeType type, PluginBean pluginInfo) {
        super();
        this.type = type;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public Node getParent() {
        return getParentRepository();
    }

    public NodeType getType() {
        return type;
    }

    public String getConnectionName() {
        // This dereferences the parent repository, so the parent must be set first or this call
        // throws.
        return getParentRepository().getConnectionName();
    }

    public String getPluginName() {
        return pluginInfo.getPluginName();
    }

    @Override
    public String getName() {
        return getPluginName();
    }

    public PluginBean getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(PluginBean pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public PluginRepositoryNode getParentRepository() {
        return parentRepository;
    }

    public void setParentRepository(PluginRepositoryNode parentRepository) {
        this.parentRepository = parentRepository;
    }

    @Override
    public String getIconPath() {

        // The icon is picked by plugin kind, and any other NodeType value gives null, so callers
        // must allow for a missing icon.
        switch (getType()) {
            case ANALYZER:
                return "icons/analyzer.gif";
            case INDEXER:
                return "icons/indexer.gif";
            case SEARCHER:
                return "icons/searcher.gif";
            default:
                return null;
        }
    }

    @Override
    public Object[] getChildrenArray() {
        // A plugin has no children, so this returns an empty array and refresh has nothing to
        // reload.
        return new Object[0];
    }

    @Override
    public void refresh() throws Exception {
    }

    /**
     * node type
     */
    private NodeType type;
    /**
     * bean
     */
    private PluginBean pluginInfo;
    /**
     * parent repository
     */
    private PluginRepositoryNode parentRepository;

}

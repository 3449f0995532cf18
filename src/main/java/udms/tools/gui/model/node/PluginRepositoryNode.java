/*
 * Keeps one plugin repository branch of a GUI tree, below a connection node, with its child plugin
 * nodes of a single kind. refreshPluginNodes empties the child list and refills it from the shared
 * client that ClientManager returns. Analyzer and indexer lists come from typed client calls.
 * Searcher lists come from parsing the text of a show statement. Every child goes through
 * addPluginNode, which gives it this node as parent and replaces any child that has the same
 * plugin name, so a server list with duplicates still produces one node per name.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import udms.core.plugins.api.PluginInfo;
import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.bean.AnalyzerBean;
import udms.tools.gui.model.bean.IndexerBean;
import udms.tools.gui.model.bean.SearcherBean;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ClientManager;

/**
 * plugin repository node, including analyzer repository, indexer repository and searcher repository.
 */
public class PluginRepositoryNode extends Node {

    /**
     * Name and type stay fixed for the node's life. The child list starts empty, and the
     * connection node must be set separately through setConnectionNode.
     */
    public PluginRepositoryNode(String name, NodeType type) {
        super();

        this.name = name;
        this.type = type;
        this.plugins = new ArrayList<PluginNode>();
    }

    @Override
    public Node getParent() {
        // Returns null until setConnectionNode has been called.
        return getConnectionNode();
    }

    public NodeType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The parent is set even when the node replaces an existing one. A replacement keeps the old
     * node's position, so a refresh does not reorder entries that share a name.
     */
    public void addPluginNode(PluginNode pluginNode) {
        pluginNode.setParentRepository(this);
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).getPluginName().equals(pluginNode.getPluginName())) {
                plugins.set(i, pluginNode);
                return;
            }
        }
        plugins.add(pluginNode);
    }

    /**
     * Matches on getName and removes only the first match. A name that is not found leaves the
     * list unchanged.
     */
    public void deletePluginNode(String pluginName, NodeType pluginType) {
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).getName().equals(pluginName)) {
                plugins.remove(i);
                return;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this node's children.
     */
    public List<PluginNode> getPluginNodes() {
        return plugins;
    }

    public String getConnectionName() {
        // Requires setConnectionNode to have been called first, otherwise this dereferences null.
        return connectionNode.getName();
    }

    public ConnectionNode getConnectionNode() {
        return connectionNode;
    }

    public void setConnectionNode(ConnectionNode connectionNode) {
        this.connectionNode = connectionNode;
    }

    @Override
    public Object[] getChildrenArray() {
        // The copy means callers that change the returned array do not touch the plugin list.
        List<Object> children = new ArrayList<Object>();
        children.addAll(plugins);
        return children.toArray(new Object[children.size()]);
    }

    @Override
    public String getIconPath() {
        switch (getType()) {
            case ANALYZER_REPOSITORY:
                return "icons/analyzerRepository.gif";
            case INDEXER_REPOSITORY:
                return "icons/indexerRepository.gif";
            case SEARCHER_REPOSITORY:
                return "icons/searchPlugins.gif";
            default:
                // Any other node type has no icon.
                return null;
        }
    }

    @Override
    public void refresh() throws Exception {
        refreshPluginNodes();
    }

    /**
     * refresh plugin node under plugin repository.
     *
     * @throws Exception
     */
    public void refreshPluginNodes() throws Exception {
        UDMSClient udmsClient = ClientManager.getUDMSClient();
        plugins.clear(); // plugins removed on the server leave the tree

        // If a client call below throws, the list stays empty because it was already cleared.
        switch (getType()) {
            case ANALYZER_REPOSITORY:

                List<PluginInfo> analysisPlugins = udmsClient.listAnalysisPlugin();
                for (PluginInfo pluginInfo : analysisPlugins) {
                    AnalyzerBean info = new AnalyzerBean();
                    info.fromPluginInfo(pluginInfo);
                    addPluginNode(new PluginNode(NodeType.ANALYZER, info));
                }
                break;

            case INDEXER_REPOSITORY:
                List<PluginInfo> indexPlugins = udmsClient.listIndexPlugin();
                for (PluginInfo pluginInfo : indexPlugins) {
                    IndexerBean info = new IndexerBean();
                    info.fromPluginInfo(pluginInfo);
                    addPluginNode(new PluginNode(NodeType.INDEXER, info));
                }
                break;

            case SEARCHER_REPOSITORY:
                String searchStr = udmsClient.createStatement().executeShow("list plugin search");
                // format the data from server
                // the result is divided into lines
                String[] searchers = searchStr.split("\n");
                // For a reply of "Plugins:\nmy_search\nfoo bar\n", only "my_search" becomes a
                // node. "Plugins:" fails on its colon and "foo bar" fails on its space.
                for (String s : searchers) {
                    // filter not-necessary message. keep number, character and underline.
                    if (pattenID.matcher(s).matches()) {
                        SearcherBean info = new SearcherBean();
                        info.setPluginName(s);
                        addPluginNode(new PluginNode(NodeType.SEARCHER, info));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * node type
     */
    private NodeType type;
    /**
     * node name
     */
    private String name;
    /**
     * plugin info.
     */
    private List<PluginNode> plugins;
    /**
     * parent connection node.
     */
    private ConnectionNode connectionNode;

    // compiled pattern for valid plugin ids.
    private static final String regID = "[a-z0-9A-Z_]+";
    /**
     * matches() needs the whole line to consist of letters, digits or underscores, so a line
     * ending in a carriage return is rejected.
     */
    private static Pattern pattenID = Pattern.compile(regID);


}

/*
 * Represents one server connection in the GUI model tree, holding its namespace nodes and three
 * plugin repository nodes (analyzer, indexer, searcher) as children. refreshNamespaceNode builds a
 * namespace node from the client returned by ClientManager, fills it with feature type and CTS
 * nodes, and then merges it into the list by name. Definition and plugin edits are routed to the
 * child that owns them, chosen by namespace or by plugin type. The tree sees children only after
 * open() has been called; before that, or after close(), getChildrenArray returns null.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;

import udms.core.repository.api.FeatureType;
import udms.core.repository.api.QName;
import udms.core.repository.api.ValueType;
import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.model.util.Connection;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.nls.Messages;

public class ConnectionNode extends Node {

	private Connection connection;

	/**
	 * Serves as this node's parent, so getParent returns null until setNavigator has been called.
	 */
	private Navigator navigator;

	/**
	 * Starts false; getChildrenArray checks it to decide whether to return any children.
	 */
	private boolean opened = false;

	/**
	 * addNamespaceNode keeps at most one entry per name here, but getNamespaceNodes hands out this
	 * same list.
	 */
	private List<NamespaceNode> namespaceNodes = new ArrayList<NamespaceNode>();

	private PluginRepositoryNode analysisPluginRepositoryNode;

	private PluginRepositoryNode indexPluginRepositoryNode;

	private PluginRepositoryNode searchPluginRepositoryNode;

	public ConnectionNode(Connection connection) {
		this.connection = connection;
		initPlugin();
	}

	public ConnectionNode(String connectionName, String IP, int timeOut) {
		this.connection = new Connection(IP, null, null);
		initPlugin();
	}

	/**
	 * Both constructors call this, so the three repository fields are set once construction
	 * finishes. Each repository gets a back-link to this node so it can reach its connection.
	 */
	private void initPlugin() {
		analysisPluginRepositoryNode = new PluginRepositoryNode(Messages.analyzerRepositoryName, NodeType.ANALYZER_REPOSITORY);
		indexPluginRepositoryNode = new PluginRepositoryNode(Messages.indexerRepositoryName, NodeType.INDEXER_REPOSITORY);
		searchPluginRepositoryNode = new PluginRepositoryNode(Messages.searcherRepositoryName, NodeType.SEARCHER_REPOSITORY);
		analysisPluginRepositoryNode.setConnectionNode(this);
		indexPluginRepositoryNode.setConnectionNode(this);
		searchPluginRepositoryNode.setConnectionNode(this);
	}

	public Connection getConnection() {
		return connection;
	}

	@Override
	public Node getParent() {
		return getNavigator();
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		this.opened = true;
	}

	public void close() {
		this.opened = false;
	}

	@Override
	public String getName() {
		return connection.getServer();
	}

	public String getIP() {
		return connection.getServer();
	}

	public Navigator getNavigator() {
		return navigator;
	}

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Reloads the shared definitions first, then builds a fresh namespace node rather than
	 * patching the existing one. Null lists from the client are treated as empty, and feature type
	 * names that resolve to null are skipped.
	 */
	public void refreshNamespaceNode(String namespaceName) throws Exception {
		DataProxy.refreshDefinitions();
		UDMSClient udmsClient = ClientManager.getUDMSClient();

		NamespaceNode namespaceNode = new NamespaceNode(namespaceName);

		List<QName> featureTypeQNames = udmsClient.listFeatureType(namespaceName);

		if (featureTypeQNames != null) {
			for (QName ftQName : featureTypeQNames) {
				FeatureType ft = udmsClient.getFeatureType(ftQName);
				if (ft != null) {
					ValueType vt = ft.getValueType();
					FeatureTypeBean featureType = new FeatureTypeBean(ftQName, vt.getPrimitiveValueType().getName(), ft.getValueType().getCTSName(), vt.isHierarchical(), vt.isMultiValue());
					FeatureTypeNode featureTypeNode = new FeatureTypeNode(featureType);
					namespaceNode.addFeatureTypeNode(featureTypeNode);
				}
			}
		}

		List<QName> ctsQNames = udmsClient.listCTS(namespaceName);

		if (ctsQNames != null) {
			for (QName ctsQName : ctsQNames) {
				namespaceNode.refreshCTSNode(ctsQName);
			}
		}
		// The node is added only after it is fully populated. If any client call throws first, the
		// previous node of that name stays in the list.
		addNamespaceNode(namespaceNode);
	}

	public List<NamespaceNode> getNamespaceNodes() {
		return namespaceNodes;
	}

	/**
	 * Sets the back-link first, then does a linear search by name. A match is replaced at its own
	 * index, keeping the order; otherwise the node is appended. For example, with [a, b], adding a
	 * new b gives [a, b'], and adding c then gives [a, b', c].
	 */
	public void addNamespaceNode(NamespaceNode namespaceNode) {
		namespaceNode.setConnectionNode(this);
		for (int i = 0; i < namespaceNodes.size(); i++) {
			NamespaceNode nsNode = namespaceNodes.get(i);
			if (nsNode.getName().equals(namespaceNode.getName())) {
				namespaceNodes.set(i, namespaceNode);
				return;
			}
		}
		namespaceNodes.add(namespaceNode);
	}

	public void deleteNamespaceNode(String namespaceName) {
		NamespaceNode nsNode = getNamespaceNode(namespaceName);
		if (nsNode != null) {
			namespaceNodes.remove(nsNode);
		}
	}

	/**
	 * Returns the first node whose name matches, or null when none does.
	 */
	public NamespaceNode getNamespaceNode(String namespaceName) {
		for (NamespaceNode nsNode : namespaceNodes) {
			if (nsNode.getName().equals(namespaceName)) {
				return nsNode;
			}
		}
		return null;
	}

	/**
	 * Returns null if either the namespace or the CTS within it is not loaded.
	 */
	public CTSNode getCTSNode(QName ctsQName) {
		NamespaceNode namespaceNode = getNamespaceNode(ctsQName.getNamespace());
		if (namespaceNode == null) {
			return null;
		}
		return namespaceNode.getCTSNode(ctsQName.getName());
	}

	/**
	 * Expects the namespace to be loaded already, because the result of getNamespaceNode is used
	 * without a null check.
	 */
	public List<FeatureTypeNode> getFeatureTypeNodes(String namespaceName) {
		NamespaceNode namespaceNode = getNamespaceNode(namespaceName);
		return namespaceNode.getFeatureTypeNodes();
	}

	public FeatureTypeNode getFeatureTypeNode(QName featureTypeQName) {
		List<FeatureTypeNode> ftNodes = getFeatureTypeNodes(featureTypeQName.getNamespace());
		for (FeatureTypeNode ftNode : ftNodes) {
			if (ftNode.getName().equals(featureTypeQName.getName())) {
				return ftNode;
			}
		}
		return null;
	}

	/**
	 * Does nothing if the namespace or the CTS is not loaded, so the definition is silently
	 * dropped.
	 */
	public void addDefinitionNode(QName CTSQName, DefinitionNode definitionNode) {
		NamespaceNode namespaceNode = getNamespaceNode(CTSQName.getNamespace());
		CTSNode ctsNode = null;
		if (namespaceNode != null) {
			ctsNode = namespaceNode.getCTSNode(CTSQName.getName());
		}
		if (ctsNode != null) {
			ctsNode.addDefinitionNode(definitionNode);
		}
	}

	/**
	 * Unlike addDefinitionNode, this expects both the namespace and the CTS to be loaded.
	 */
	public void deleteDefinitionNode(QName CTSQName, String definitionID, NodeType type) {
		NamespaceNode namespaceNode = getNamespaceNode(CTSQName.getNamespace());
		CTSNode ctsNode = namespaceNode.getCTSNode(CTSQName.getName());
		ctsNode.deleteDefinitionNode(definitionID, type);
	}

	/**
	 * Refreshes in the order analyzer, indexer, searcher. If one throws, the repositories after it
	 * are not refreshed.
	 */
	public void refreshPluginNodes() throws Exception {
		analysisPluginRepositoryNode.refreshPluginNodes();
		indexPluginRepositoryNode.refreshPluginNodes();
		searchPluginRepositoryNode.refreshPluginNodes();
	}

	/**
	 * Routes by plugin type. Other types match no case and are ignored.
	 */
	public void addPluginNode(PluginNode pluginNode) {

		switch (pluginNode.getType()) {
		case ANALYZER:
			analysisPluginRepositoryNode.addPluginNode(pluginNode);
			break;

		case INDEXER:
			indexPluginRepositoryNode.addPluginNode(pluginNode);
			break;
		case SEARCHER:
			searchPluginRepositoryNode.addPluginNode(pluginNode);
			break;
		}
	}

	public void deletePluginNode(String pluginName, NodeType pluginType) {
		switch (pluginType) {
		case ANALYZER:
			analysisPluginRepositoryNode.deletePluginNode(pluginName, pluginType);
			break;
		case INDEXER:
			indexPluginRepositoryNode.deletePluginNode(pluginName, pluginType);
			break;
		case SEARCHER:
			searchPluginRepositoryNode.deletePluginNode(pluginName, pluginType);
			break;
		}
	}

	/**
	 * Returns null for any type other than the three plugin types.
	 */
	public PluginRepositoryNode getRepositoryNode(NodeType type) {
		switch (type) {
		case ANALYZER:
			return analysisPluginRepositoryNode;
		case INDEXER:
			return indexPluginRepositoryNode;
		case SEARCHER:
			return searchPluginRepositoryNode;
		}
		return null;
	}

	public List<PluginNode> getPluginNodes(NodeType pluginType) {
		switch (pluginType) {
		case ANALYZER:
			return analysisPluginRepositoryNode.getPluginNodes();
		case INDEXER:
			return indexPluginRepositoryNode.getPluginNodes();
		case SEARCHER:
			return searchPluginRepositoryNode.getPluginNodes();
		default:
			return null;
		}
	}

	/**
	 * Returns only the namespace nodes, as a new array, so the caller cannot change the list
	 * through it.
	 */
	public Object[] getData() {
		return namespaceNodes.toArray(new Object[namespaceNodes.size()]);
	}

	public Object[] getPluginRepositories() {
		List<Object> children = new ArrayList<Object>();
		children.add(analysisPluginRepositoryNode);
		children.add(indexPluginRepositoryNode);
		children.add(searchPluginRepositoryNode);
		return children.toArray(new Object[children.size()]);
	}

	/**
	 * Namespace nodes come first, in list order, followed by the three repositories.
	 */
	@Override
	public Object[] getChildrenArray() {
		if (this.isOpened()) {
			List<Object> children = new ArrayList<Object>();
			children.addAll(namespaceNodes);
			children.add(analysisPluginRepositoryNode);
			children.add(indexPluginRepositoryNode);
			children.add(searchPluginRepositoryNode);
			return children.toArray(new Object[children.size()]);
		}
		return null;
	}

	/**
	 * Delegates to DataProxy and does not change this node's own lists.
	 */
	@Override
	public void refresh() throws Exception {
		DataProxy.refreshConnection();
	}

	@Override
	public String getIconPath() {
		return "icons/connection.gif";
	}

}

/*
 * Navigator is the root of a node tree with one ConnectionNode, created at construction from the
 * server IP that ClientManager returns. Each lookup, add and delete is passed to that connection
 * node or to the namespace and CTS nodes under it. CTS and feature type operations first find the
 * namespace node from the QName's namespace part and then act on its name part. The root has no
 * parent and an empty name, and its only child is the connection node, which replaceConnectionNode
 * can swap.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.DefinitionBean;
import udms.tools.gui.model.util.Connection;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ClientManager;

/**
 * Navigator data structure.<br>
 * Navigator is made of connection node, which is made of namespace node, cts node, feature node, definition node, etc.
 */
public class Navigator extends Node implements IAdaptable {
	/**
	 * IAdaptable implementation.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		// Returns this navigator only when it is an instance of the requested class; for example,
		// asking for Node or IAdaptable gives this, and asking for String gives null.
		return adapter.isInstance(this) ? this : null;
	}
	
	public List<NamespaceNode> getNamespaceNodes() {
		return connectionNode.getNamespaceNodes();
	}
	
	public NamespaceNode getNamespaceNode(String namespaceName) {
		return connectionNode.getNamespaceNode(namespaceName);
	}
	
	public void addNamespaceNode(NamespaceNode namespaceNode) {
		connectionNode.addNamespaceNode(namespaceNode);
	}
	
	public void deleteNamespaceNode(String namespaceName) {
		connectionNode.deleteNamespaceNode(namespaceName);
	}
	
	public List<CTSNode> getCTSNodes(String namespaceName) {
		NamespaceNode namespaceNode = getNamespaceNode(namespaceName);
		// The namespace must already exist, because getNamespaceNode's result is used directly
		// with no null check.
		return namespaceNode.getCTSNodes();
	}
	
	public CTSNode getCTSNode(QName CTSQName) {
		NamespaceNode namespaceNode = getNamespaceNode(CTSQName.getNamespace());
		return namespaceNode.getCTSNode(CTSQName.getName());
	}
	
	public void addCTSNode(CTSNode ctsNode) {
		String namespaceName = ctsNode.getNamespace();
		NamespaceNode namespaceNode = getNamespaceNode(namespaceName);
		namespaceNode.addCTSNode(ctsNode);
	}
	
	public void deleteCTSNode(QName CTSQName) {
		// Decrease reference of ftp of ftr of each fn in ctsNode.
		CTSNode ctsNode = getCTSNode(CTSQName);
		String namespaceName = CTSQName.getNamespace();
		NamespaceNode namespaceNode = getNamespaceNode(namespaceName);
		namespaceNode.deleteCTSNode(CTSQName.getName());
		List<FeatureNode> featureNodes = ctsNode.getFeatureNodes();
		// Each feature node lowers its feature type's reference count once, so a CTS holding two
		// features of the same type lowers that type's count by two. Every feature type must
		// resolve, because the lookup result is used directly.
		for (FeatureNode featureNode : featureNodes) {
			QName featureTypeQName = featureNode.getFeatureType();
			FeatureTypeNode featureTypeNode = getFeatureTypeNode(featureTypeQName);
			featureTypeNode.decreaseReference();
		}
	}
	
	public List<FeatureTypeNode> getFeatureTypeNodes(String namespaceName) {
		NamespaceNode namespaceNode = getNamespaceNode(namespaceName);
		// A missing namespace yields null rather than an empty list, so callers must check for
		// null.
		if (namespaceNode == null) {
			return null;
		} else {
			return namespaceNode.getFeatureTypeNodes();
		}
	}
	
	public FeatureTypeNode getFeatureTypeNode(QName featureTypeQName) {
		NamespaceNode namespaceNode = getNamespaceNode(featureTypeQName.getNamespace());
		if (namespaceNode == null) {
			return null;
		} else {
			return namespaceNode.getFeatureTypeNode(featureTypeQName.getName());
		}
	}
	
	public void addFeatureTypeNode(FeatureTypeNode featureTypeNode) {
		NamespaceNode namespaceNode = getNamespaceNode(featureTypeNode.getNamepsace());
		// If the namespace is unknown, the node is dropped without error and nothing is added.
		if (namespaceNode == null) {
			return;
		} else {
			namespaceNode.addFeatureTypeNode(featureTypeNode);
		}
	}
	
	public void deleteFeatureTypeNode(QName featureTypeQName) {
		NamespaceNode namespaceNode = getNamespaceNode(featureTypeQName.getNamespace());
		namespaceNode.deleteFeatureTypeNode(featureTypeQName.getName());
	}
	
	public List<DefinitionNode> getDefinitionNodes(NodeType nodeType, QName ctsQName) {
		CTSNode ctsNode = getCTSNode(ctsQName);
		return ctsNode.getDefinitionNodes(nodeType);
	}
	
	public List<DefinitionNode> getDefinitionNodes(NodeType nodeType) {
		// Definitions of the given type are gathered from every CTS node of every namespace into a
		// new list, ordered by namespace and then by CTS.
		List<DefinitionNode> definitionNodes = new ArrayList<DefinitionNode>();
		List<NamespaceNode> namespaceNodes = getNamespaceNodes();
		for (NamespaceNode nsNode : namespaceNodes) {
			List<CTSNode> ctsNodes = getCTSNodes(nsNode.getName());
			for (CTSNode ctsNode : ctsNodes) {
				definitionNodes.addAll(ctsNode.getDefinitionNodes(nodeType));
			}
		}
		return definitionNodes;
	}
	
	public DefinitionNode getDefinitionNode(NodeType nodeType, String definitionID) {
		// This is a linear search over all definitions of the type. The first node with an equal
		// ID is returned, and null is returned when none match.
		List<DefinitionNode> definitionNodes = getDefinitionNodes(nodeType);
		for (DefinitionNode definitionNode : definitionNodes) {
			if (definitionNode.getDefinitionID().equals(definitionID)) {
				return definitionNode;
			}
		}
		return null;
	}
	
	public void addDefinitionNode(DefinitionNode definitionNode) {
		ConnectionNode connectionNode = getConnectionNode();
		// The definition's own CTS QName decides where the connection node places it in the tree.
		QName CTSQName = definitionNode.getDefinition().getCTSQName();
		connectionNode.addDefinitionNode(CTSQName, definitionNode);
	}
	
	public void deleteDefinitionNode(String definitionID, NodeType nodeType) {
		ConnectionNode connectionNode = getConnectionNode();
		// The node is looked up first to learn which CTS holds it, so the ID must belong to an
		// existing definition of this type.
		DefinitionNode definitionNode = getDefinitionNode(nodeType, definitionID);
		DefinitionBean definition = definitionNode.getDefinition();
		QName ctsQName = definition.getCTSQName();
		connectionNode.deleteDefinitionNode(ctsQName, definitionID, nodeType);
	}
	
	public void addPluginNode(PluginNode pluginNode) {
		getConnectionNode().addPluginNode(pluginNode);
	}
	
	public void deletePluginNode(String pluginName, NodeType pluginType) {
		getConnectionNode().deletePluginNode(pluginName, pluginType);
	}
	
	public List<PluginNode> getPluginNodes(NodeType pluginType) {
		return getConnectionNode().getPluginNodes(pluginType);
	}
	
	public PluginRepositoryNode getRepositoryNode(NodeType type) {
		return getConnectionNode().getRepositoryNode(type);
	}
	
	public ConnectionNode getConnectionNode() {
		return connectionNode;
	}
	
	public void replaceConnectionNode(ConnectionNode connectionNode) {
		this.connectionNode = connectionNode;
		// This links the new connection node back to this navigator so it can reach the root.
		this.connectionNode.setNavigator(this);
	}
	
	@Override
	public String getIconPath() {
		return "icons/navigatorTree.gif";
	}
	
	@Override
	public Node getParent() {
		return null;
	}
	
	@Override
	public String getName() {
		return "";
	}
	
	@Override
	public ConnectionNode[] getChildrenArray() {
		// The array has one element because the navigator's only child is its single connection
		// node.
		ConnectionNode[] nodes = new ConnectionNode[1];
		nodes[0] = connectionNode;
		return nodes;
	}
	
	@Override
	public void refresh() throws Exception {
		// Empty implementation.
	}
	
	protected ConnectionNode connectionNode;
	
	{
		// This instance initializer runs on each construction. It builds the connection node from
		// the server IP, passing null for the other two Connection arguments.
		String ip = ClientManager.getServerIP();
		connectionNode = new ConnectionNode(new Connection(ip, null, null));
	}
}

/*
 * A namespace level under a connection node that holds CTS nodes and feature type nodes and shows
 * them as children in that order. refreshCTSNode fetches a CTS through the client from
 * ClientManager and wraps it in a new node. It loads that node's definitions and then inserts it
 * with addCTSNode, which replaces a same-named node in place. Feature type nodes are appended with
 * no duplicate check, and name lookups return the first match. refresh passes this namespace's
 * name to the connection node's refreshNamespaceNode.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;

import udms.core.repository.api.QName;
import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.util.ClientManager;

public class NamespaceNode extends Node {
	public NamespaceNode(String namespaceName) {
		this.name = namespaceName;
		this.CTSNodes = new ArrayList<CTSNode>();
		this.featureTypeNodes = new ArrayList<FeatureTypeNode>();
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Node getParent() {
		return connectionNode;
	}
	
	public void refreshCTSNode(QName ctsQName) throws Exception {
		UDMSClient udmsClient = ClientManager.getUDMSClient();
		CTSNode ctsNode = new CTSNode(CTSBean.newCTSBean(
				udmsClient.getCTS(ctsQName)));
		// Definitions load before insertion, so if getCTS or this call throws, any existing CTS
		// node of the same name stays unchanged.
		ctsNode.refreshDefinitionNode();
		addCTSNode(ctsNode);
	}
	
	public String getConnectionName() {
		// The connection name is the connection node's display name, and it throws
		// NullPointerException if setConnectionNode was never called.
		return connectionNode.getName();
	}
	
	public ConnectionNode getConnectionNode() {
		return connectionNode;
	}
	
	public void setConnectionNode(ConnectionNode connectionNode) {
		this.connectionNode = connectionNode;
	}
	
	public List<CTSNode> getCTSNodes() {
		return CTSNodes;
	}
	
	public CTSNode getCTSNode(String CTSName) {
		for (CTSNode ctsNode : CTSNodes) {
			if (ctsNode.getName().equals(CTSName)) {
				return ctsNode;
			}
		}
		return null;
	}
	
	public void addCTSNode(CTSNode ctsNode) {
		// The parent is set before the search, so the incoming node gets its parent link whether
		// it replaces or appends.
		ctsNode.setParentNamespaceNode(this);
		// For existing nodes [A, B], adding a new B overwrites index 1 and keeps size 2, while
		// adding C appends to give [A, B, C].
		for (int i = 0; i < CTSNodes.size(); i++) {
			CTSNode node = CTSNodes.get(i);
			if (node.getName().equals(ctsNode.getName())) {
				CTSNodes.set(i, ctsNode);
				return;
			}
		}
		CTSNodes.add(ctsNode);
	}
	
	public void deleteCTSNode(String CTSName) {
		CTSNode ctsNode = getCTSNode(CTSName);
		if (ctsNode != null) {
			CTSNodes.remove(ctsNode);
		}
	}
	
	public List<FeatureTypeNode> getFeatureTypeNodes() {
		return featureTypeNodes;
	}
	
	public FeatureTypeNode getFeatureTypeNode(String featureTypeName) {
		for (FeatureTypeNode featureTypeNode : featureTypeNodes) {
			if (featureTypeNode.getName().equals(featureTypeName)) {
				return featureTypeNode;
			}
		}
		return null;
	}
	
	public void addFeatureTypeNode(FeatureTypeNode featureTypeNode) {
		featureTypeNode.setParentNamespaceNode(this);
		// Unlike addCTSNode, a same-named feature type is appended, and later lookups and deletes
		// only reach the first one.
		featureTypeNodes.add(featureTypeNode);
	}
	
	public void deleteFeatureTypeNode(String featureTypeName) {
		FeatureTypeNode featureTypeNode = getFeatureTypeNode(featureTypeName);
		if (featureTypeNode != null) {
			featureTypeNodes.remove(featureTypeNode);
		}
	}
	
	@Override
	public Object[] getChildrenArray() {
		// CTS nodes are listed before feature types, and the returned array is a fresh copy.
		List<Object> children = new ArrayList<Object>();
		children.addAll(CTSNodes);
		children.addAll(featureTypeNodes);
		return children.toArray(new Object[children.size()]);
	}
	
	@Override
	public String getIconPath() {
		return "icons/namespace.gif";
	}
	
	@Override
	public void refresh() throws Exception {
		getConnectionNode().refreshNamespaceNode(getName());
	}
	
	private String name;
	private ConnectionNode connectionNode;
	private List<CTSNode> CTSNodes;
	private List<FeatureTypeNode> featureTypeNodes;
}

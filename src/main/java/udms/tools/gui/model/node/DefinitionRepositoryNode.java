/*
 * Groups the definition nodes of one kind under a CTS node, with the kind given by its repository
 * NodeType. addDefinitionNode appends a child and points the child back here, which lets the child
 * resolve its parent and connection name. Lookup and deletion match on definition ID and act only
 * on the first match. setParentCTSNode must be called before getConnectionName, which delegates to
 * that CTS node.
 */
package udms.tools.gui.model.node;

import java.util.ArrayList;
import java.util.List;

import udms.tools.gui.model.util.NodeType;

public class DefinitionRepositoryNode extends Node {
	public DefinitionRepositoryNode(String name, NodeType type) {
		this.name = name;
		this.type = type;
		definitions = new ArrayList<DefinitionNode>();
	}
	
	public NodeType getType() {
		return type;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Node getParent() {
		return getParentCTSNode();
	}
	
	/**
	 * Returns the live list, so nodes added through it bypass addDefinitionNode and get no parent
	 * link.
	 */
	public List<DefinitionNode> getDefinitionNodes() {
		return definitions;
	}
	
	/**
	 * Linear scan that returns the first node with an equal ID, or null when none matches.
	 */
	public DefinitionNode getDefinitionNode(String definitionID) {
		for (DefinitionNode definitionNode : definitions) {
			if (definitionNode.getDefinitionID().equals(definitionID)) {
				return definitionNode;
			}
		}
		return null;
	}
	
	public void addDefinitionNode(DefinitionNode definitionNode) {
		// Duplicates are not checked, so a second node with the same ID is kept but hidden behind
		// the first in lookup and delete.
		definitions.add(definitionNode);
		definitionNode.setParentRepository(this);
	}
	
	public void deleteDefinitionNode(String definitionID) {
		for (int i = 0; i < definitions.size(); i++) {
			DefinitionNode definitionNode = definitions.get(i);
			if (definitionNode.getDefinitionID().equals(definitionID)) {
				// The break stops after the first match, and the removed node still keeps this
				// repository as its parent.
				definitions.remove(i);
				break;
			}
		}
	}
	
	public String getConnectionName() {
		return parentCTSNode.getConnectionName();
	}
	
	public CTSNode getParentCTSNode() {
		return parentCTSNode;
	}
	
	public void setParentCTSNode(CTSNode parentCTSNode) {
		this.parentCTSNode = parentCTSNode;
	}
	
	@Override
	public String getIconPath() {
		// Icons exist only for the three repository types, and other types give null.
		switch (type) {
		case ANALYSIS_DEFINITION_REPOSITORY:
			return "icons/analysisDefinitions.gif";
		case INDEX_DEFINITION_REPOSITORY:
			return "icons/indexDefinitions.gif";
		case SEARCH_DEFINITION_REPOSITORY:
			return "icons/searchDefinitions.gif";
		}
		return null;
	}
	
	@Override
	public Object[] getChildrenArray() {
		List<Object> children = new ArrayList<Object>();
		children.addAll(definitions);
		return children.toArray(new Object[children.size()]);
	}
	
	@Override
	public void refresh() throws Exception {
	}
	
	private NodeType type;
	private String name;
	private List<DefinitionNode> definitions;
	private CTSNode parentCTSNode;
}

/*
 * A leaf tree node that wraps one definition bean and shows its definition ID as its name. Its
 * parent is the repository node stored through setParentRepository, which
 * DefinitionRepositoryNode.addDefinitionNode calls. The connection name is found by asking that
 * repository, so a node not yet added to one cannot report it. The icon depends on which of three
 * definition kinds the node's type is.
 */
package udms.tools.gui.model.node;

import udms.tools.gui.model.bean.DefinitionBean;
import udms.tools.gui.model.util.NodeType;

public class DefinitionNode extends Node {
	public DefinitionNode(NodeType type, DefinitionBean definition) {
		this.type = type;
		this.definition = definition;
	}
	
	public NodeType getType() {
		return type;
	}
	
	public DefinitionBean getDefinition() {
		return definition;
	}
	
	@Override
	public Node getParent() {
		return getParentRepository();
	}
	
	public void setParentRepository(DefinitionRepositoryNode parentRepository) {
		this.parentRepository = parentRepository;
	}
	
	public DefinitionRepositoryNode getParentRepository() {
		return parentRepository;
	}
	
	public String getDefinitionID() {
		return this.definition.getDefinitionID();
	}
	
	@Override
	public String getName() {
		return getDefinitionID();
	}
	
	public String getConnectionName() {
		// Walks up through the repository to its CTS node, and throws NullPointerException while
		// parentRepository is unset.
		return getParentRepository().getConnectionName();
	}
	
	@Override
	public String getIconPath() {
		// Only the three definition types have icons, and any other NodeType falls through to
		// null.
		switch (getType()) {
		case ANALYSIS_DEFINITION:
			return "icons/analysisDefinition.gif";
		case INDEX_DEFINITION:
			return "icons/indexDefinition.gif";
		case SEARCH_DEFINITION:
			return "icons/searchDefinition.gif";
		}
		return null;
	}
	
	@Override
	public Object[] getChildrenArray() {
		return new Object[] {};
	}
	
	@Override
	public void refresh() throws Exception {
	}
	
	private NodeType type;
	private DefinitionRepositoryNode parentRepository;
	private DefinitionBean definition;
}

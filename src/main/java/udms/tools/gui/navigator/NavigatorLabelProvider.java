/*
 * Supplies the names, icons, styled labels and status-line descriptions for navigator tree nodes.
 * All four label methods cast the element to Node and take its name from getName. getStyledText
 * appends a decorated type suffix for feature and feature-type nodes, and getDescription joins the
 * name with a readable kind chosen by node class and NodeType.
 */
package udms.tools.gui.navigator;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.navigator.IDescriptionProvider;

import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.model.node.ConnectionNode;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.node.DefinitionRepositoryNode;
import udms.tools.gui.model.node.FeatureNode;
import udms.tools.gui.model.node.FeatureTypeNode;
import udms.tools.gui.model.node.NamespaceNode;
import udms.tools.gui.model.node.Node;
import udms.tools.gui.model.node.PluginNode;
import udms.tools.gui.model.node.PluginRepositoryNode;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ImageManager;

public class NavigatorLabelProvider extends LabelProvider implements
		IDescriptionProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	@Override
	public String getText(Object obj) {
		// Any element that is not a Node throws ClassCastException here, and getImage and
		// getStyledText inherit that rule.
		return ((Node) obj).getName();
	}

	@Override
	public Image getImage(Object obj) {
		return ImageManager.getImage(((Node) obj).getIconPath());
	}

	/**
	 * Returns null when the node has no name, so no styled label is built for it.
	 */
	public StyledString getStyledText(Object obj) {
		String name = getText(obj);
		if (name == null)
			return null;
		StyledString styledStr = new StyledString(name);

		// The default of one space means other node kinds still get a three-space decorated
		// suffix. A FeatureTypeNode whose primitive value type is null gets no suffix at all.
		String text = " ";
		if (obj instanceof FeatureNode) {
			text = ((FeatureNode) obj).getFeatureType().toString();
		} else if (obj instanceof FeatureTypeNode) {
			text = ((FeatureTypeNode) obj).getPrimitiveValueType();
		}
		if (text != null && styledStr != null) {
			// For example, a FeatureNode named "title" renders as "title" followed by "  " and its
			// feature type's toString, with the suffix in the decorations style.
			text = "  " + text;
			styledStr.append(text, StyledString.DECORATIONS_STYLER);
		}

		return styledStr;
	}

	@Override
	public String getDescription(Object obj) {
		// Stays null for any class or NodeType value not matched below. The string concatenation
		// at the end then prints the literal "null".
		String type = null;
		if (obj instanceof ConnectionNode) {
			type = "Connection";
		} else if (obj instanceof NamespaceNode) {
			type = "Namespace";
		} else if (obj instanceof CTSNode) {
			type = "CTS";
		} else if (obj instanceof FeatureTypeNode) {
			type = "Feature Type";
		} else if (obj instanceof FeatureNode) {
			type = "Feature";
		} else if (obj instanceof DefinitionRepositoryNode) {
			DefinitionRepositoryNode definitionRepositoryNode = (DefinitionRepositoryNode) obj;
			NodeType definitionRepositoryType = definitionRepositoryNode
					.getType();
			switch (definitionRepositoryType) {
			case ANALYSIS_DEFINITION_REPOSITORY:
				type = "Analysis Definition Repository";
				break;
			case INDEX_DEFINITION_REPOSITORY:
				type = "Index Definition Repository";
				break;
			case SEARCH_DEFINITION_REPOSITORY:
				type = "Search Definition Repository";
				break;
			}
		} else if (obj instanceof DefinitionNode) {
			DefinitionNode definitionNode = (DefinitionNode) obj;
			NodeType definitionType = definitionNode.getType();
			switch (definitionType) {
			case ANALYSIS_DEFINITION:
				type = "Analysis Definition";
				break;
			case INDEX_DEFINITION:
				type = "Index Definition";
				break;
			case SEARCH_DEFINITION:
				type = "Search Definition";
				break;
			}
		} else if (obj instanceof PluginRepositoryNode) {
			NodeType pluginRepositoryType = ((PluginRepositoryNode) obj)
					.getType();
			switch (pluginRepositoryType) {
			case ANALYZER_REPOSITORY:
				type = "Analysis Plugin Repository";
				break;
			case INDEXER_REPOSITORY:
				type = "Index Plugin Repository";
				break;
			case SEARCHER_REPOSITORY:
				type = "Search Plugin Repository";
				break;
			}
		} else if (obj instanceof PluginNode) {
			NodeType pluginType = ((PluginNode) obj).getType();
			switch (pluginType) {
			case ANALYZER:
				type = "Analysis Plugin";
				break;
			case INDEXER:
				type = "Index Plugin";
				break;
			case SEARCHER:
				type = "Search Plugin";
				break;
			}
		}

		// Example: a ConnectionNode named "local" yields "local  :  Connection".
		return getText(obj) + "  :  " + type;
	}
}

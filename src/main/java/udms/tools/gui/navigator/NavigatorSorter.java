/*
 * Sorts navigator elements by category, ranked by where their class's simple name sits in
 * NodeRange.
 */
package udms.tools.gui.navigator;

import org.eclipse.jface.viewers.ViewerSorter;

public class NavigatorSorter extends ViewerSorter {

	private enum NodeRange {
		NavigatorTree, ConnectionNode, NamespaceNode, CTSNode, FeatureTypeNode, 
		FeatureNode, DefinitionRepositoryNode, DefinitionNode, PluginRepositoryNode, PluginNode
	}

	@Override
	public int category(Object element) {
		// For example, a ConnectionNode gets category 1; a class name not in NodeRange makes
		// valueOf throw IllegalArgumentException.
		return NodeRange.valueOf(element.getClass().getSimpleName()).ordinal();
	}

}

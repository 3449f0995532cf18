/*
 * Supplies the navigator tree by asking each Node for its children and parent. The input's
 * children become the top-level elements, and any object that is not a Node is treated as a leaf.
 */
package udms.tools.gui.navigator;

import org.eclipse.jface.viewers.ITreeContentProvider;

import udms.tools.gui.model.node.Node;

/**
 * Content of the navigator views: the tree of {@link Node}s under the
 * {@link udms.tools.gui.model.node.Navigator} input.
 */
public class NavigatorContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		Object[] children = parentElement instanceof Node ? ((Node) parentElement).getChildrenArray() : null;
		// A null child array becomes an empty one, so hasChildren always sees a length.
		return children == null ? new Object[0] : children;
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof Node ? ((Node) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}

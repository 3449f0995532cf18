package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.navigator.CommonViewer;

import udms.tools.gui.model.node.Node;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.NavigatorHelper;

/**
 * The refresh handler
 */
public class RefreshHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		run();
		return null;
	}

	public static void run(){
		Node node = getSelectedNode();
		if (node == null)
			node = DataProxy.getNavigator().getConnectionNode();
		refresh(node);
	}

	public static void refresh(Node node) {
		// Refresh children of a given node
		try {
			node.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Refresh the viewer for the parent and the given node
		Node parentNode = node.getParent();
		CommonViewer activeViewer = NavigatorHelper.getActiveViewer();
		activeViewer.refresh(parentNode);

		NavigatorHelper.getActiveViewer().refresh(node);
		NavigatorHelper.refreshNavigator();
		NavigatorHelper.expandTree();
	}
	
	/**
	 * Get a node selected in the navigator
	 * @return the node if a node is selected in the navigator; otherwise, null
	 */
	private static Node getSelectedNode() {
		IStructuredSelection selection = NavigatorHelper.getNavigatorSelection();
		if (selection != null) {
			Object element = selection.getFirstElement();
			if (element instanceof Node) {
				return (Node) selection.getFirstElement();
			}
		}
		return null;
	}
}

/*
 * Handles the delete-plugin command. It takes the first element of the navigator selection and
 * continues only for a PluginNode. After the user confirms, it deletes the plugin on the server
 * under an upper-case type name, removes the node from the navigator model, closes the plugin's
 * editor and refreshes the tree. Any exception is printed and shown in an error dialog.
 */
package udms.tools.gui.action.plugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.Activator;
import udms.tools.gui.editor.input.PluginEditorInput;
import udms.tools.gui.model.node.Navigator;
import udms.tools.gui.model.node.Node;
import udms.tools.gui.model.node.PluginNode;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.ULExecutor;
import udms.tools.gui.util.nls.Messages;

public class DeletePluginHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			Node node = getSelectedNode(NavigatorHelper
					.getNavigatorSelection());
			// A selection that is not a Node yields null, and instanceof is false for null, so
			// such selections return quietly without a dialog.
			if (!canDelete(node)) {
				return null;
			}
			delete(node);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Delete plugin failed", e);
		}
		return null;
	}

	private Node getSelectedNode(IStructuredSelection selection) {
		Object item = selection.getFirstElement();
		if (item instanceof Node) {
			return (Node) item;
		} else {
			return null;
		}
	}

	private boolean canDelete(Node node) {
		boolean canDel = true;

		if (!(node instanceof PluginNode)) {
			canDel = false;
		}

		return canDel;
	}

	private void delete(Node node) throws Exception {
		Navigator navigatorTree = DataProxy.getNavigator();
		if (!confirmDelete(node)) {
			return;
		}
		if (node instanceof PluginNode) {
			PluginNode pluginNode = (PluginNode) node;

			// These server type names are upper-case (SEARCHER becomes "SEARCH"), unlike the
			// lower-case names used when adding.
			switch (pluginNode.getType()) {
			case ANALYZER:
				ULExecutor.deletePlugin("ANALYSIS", pluginNode.getPluginName());
				break;
			case INDEXER:
				ULExecutor.deletePlugin("INDEX",pluginNode.getPluginName());
				break;
			case SEARCHER:
				ULExecutor.deletePlugin("SEARCH",pluginNode.getPluginName());
				break;
			default:
				break;
			}

			// This runs only after deletePlugin returns, so if the server call throws, the node
			// stays in the tree and the editor stays open.
			navigatorTree.deletePluginNode(pluginNode.getPluginName(), pluginNode.getType());
			Activator
					.closeEditor(
							new PluginEditorInput(pluginNode.getPluginInfo()),
							"udms.tools.gui.editors.PluginEditor");
			NavigatorHelper.refreshNavigator();

		}
	}

	private boolean confirmDelete(Node node) {
		String message = null;
		// The message is built only for plugin nodes; delete is reached only for PluginNode, so it
		// is always set here.
		if (node instanceof PluginNode) {
			message = Messages.bind(Messages.DeleteModelHandler_confirmDelete,
					Messages.DeletePluginHandler_plugin, node.getName());
		}
		return MessageDialog
				.openConfirm(new Shell(),
						Messages.DeleteModelHandler_confirmDeleteTitle, message);
	}

}

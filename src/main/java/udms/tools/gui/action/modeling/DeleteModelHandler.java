/*
 * Deletes the model elements selected in the navigator. execute reads the current navigator
 * selection and asks the user to confirm, using a message built from that same selection. It then
 * walks the selected nodes in order; for each one it removes the element from the backend through
 * ULExecutor, closes any editor open on it and drops it from the shared navigator tree. An
 * exception from any step is reported in a single error dialog, and the navigator is refreshed
 * afterwards.
 */
package udms.tools.gui.action.modeling;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.Activator;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.editor.input.DefinitionEditorInput;
import udms.tools.gui.editor.input.FeatureTypeEditorInput;
import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.node.FeatureTypeNode;
import udms.tools.gui.model.node.NamespaceNode;
import udms.tools.gui.model.node.Navigator;
import udms.tools.gui.model.node.Node;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.ULExecutor;
import udms.tools.gui.util.nls.Messages;

/**
 * Handler for the navigator deletion
 *
 */
public class DeleteModelHandler extends AbstractHandler implements IHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		try
		{
			// A null result means the first selected element is not a Node; execute then returns
			// before asking for confirmation and without refreshing.
			List<Node> nodes = getSelectedNode(NavigatorHelper.getNavigatorSelection());
			if (nodes==null)
			{
				return null;
			}
			if (!confirmDelete())
			{
				return null;
			}
			// Nodes are deleted one at a time. If a node of an unsupported kind is met, execute
			// returns at once: nodes before it stay deleted, nodes after it are left alone, and no
			// refresh happens. For example, a selection of [namespace, other, CTS] deletes only
			// the namespace.
			for(Node node:nodes)
			{
				if(!canDelete(node))
					return null;
			
				delete(node);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ExceptionHelper.openError("Delete failed", e);
		}

		// Reached both after success and after a caught exception, so nodes deleted before a
		// failure show up as removed in the view.
		NavigatorHelper.refreshNavigator();

		return null;
	}

	/**
	 * Get the selected nodes from navigator based on selection
	 *
	 * @param selection
	 *            current selection from the viewer
	 * @return selected nodes, or null if the first selected element is not a node
	 */
	private List<Node> getSelectedNode(IStructuredSelection selection)
	{
		Object item = selection.getFirstElement();
		if(item instanceof Node)
		{
			return selection.toList();
		}
		return null;
	}

	/**
	 * Check if a given Navigator node can be deleted
	 *
	 * @param node
	 *            node to be deleted
	 * @return true if a node can be deleted; otherwise is false
	 */
	private boolean canDelete(Node node)
	{
		// Accepts exactly the four node kinds that delete knows how to remove.
		if (	!(node instanceof NamespaceNode)
				&& !(node instanceof CTSNode) 
				&& !(node instanceof FeatureTypeNode)
				&& !(node instanceof DefinitionNode))
			return false;

		return true;
	}

	/**
	 * Delete the given node from the model, close its editor and remove it
	 * from the navigator tree.
	 * @throws Exception 
	 * 
	 */
	private void delete(Node node) throws Exception
	{
		Navigator navigatorTree = DataProxy.getNavigator();
		
		// In every branch the backend call comes before the tree update, so if ULExecutor throws,
		// the node stays in the navigator and the exception reaches execute.
		if (node instanceof NamespaceNode)
		{
			NamespaceNode namespaceNode = (NamespaceNode) node;
			ULExecutor.deleteNamespace(namespaceNode.getName());
			navigatorTree.deleteNamespaceNode(namespaceNode.getName());
		}
		if (node instanceof CTSNode)
		{
			CTSNode ctsNode = (CTSNode) node;
			ULExecutor.deleteCTS(ctsNode.getQName());
			Activator.closeEditor(new CTSEditorInput(ctsNode.getCTS()), "udms.tools.gui.editors.CTSEditor");
			navigatorTree.deleteCTSNode(ctsNode.getQName());
		}
		if (node instanceof FeatureTypeNode)
		{
			FeatureTypeNode featureTypeNode = (FeatureTypeNode) node;
			ULExecutor.deleteFeatureType(featureTypeNode.getQName());
			Activator.closeEditor(new FeatureTypeEditorInput(featureTypeNode.getFeatureType()),
					"udms.tools.gui.editor.FeatureTypeEditor");
			navigatorTree.deleteFeatureTypeNode(featureTypeNode.getQName());
		}
		if (node instanceof DefinitionNode)
		{
			DefinitionNode definitionNode = (DefinitionNode) node;
			// Only analysis and index definitions are removed from the backend. Other definition
			// types fall to the default branch but still have their editor closed and their tree
			// node removed.
			switch (definitionNode.getType())
			{
			case ANALYSIS_DEFINITION:
				ULExecutor.deleteAnalysis(definitionNode.getDefinitionID());
				break;
			case INDEX_DEFINITION:
				ULExecutor.deleteIndex(definitionNode.getDefinitionID());
				break;
			default:
				break;
			}
			Activator.closeEditor(new DefinitionEditorInput(definitionNode.getDefinition()),
					"udms.tools.gui.editors.DefinitionEditor");
			navigatorTree.deleteDefinitionNode(definitionNode.getDefinitionID(), definitionNode.getType());
		}


	}

	/**
	 * Compose the confirm message
	 *
	 * @return confirm message
	 */
	private String getConfirmMessage()
	{
		List<Node> nodes = getSelectedNode(NavigatorHelper.getNavigatorSelection());
		if (nodes == null)
			return "";
		
		String message = null;
		// With more than one node a count message is used; for example, three nodes give "Are you
		// sure you want to delete these 3 elements?". A single node gets a localized message
		// naming its kind and its name.
		if(nodes.size()>1)
		{
			message = "Are you sure you want to delete these "+nodes.size()+" elements?";
		}
		else
		{
			Node node = nodes.get(0);
			if (node instanceof CTSNode)
				message = Messages.bind(Messages.DeleteModelHandler_confirmDelete,
						Messages.DeleteModelHandler_CTS, node.getName());
			if (node instanceof NamespaceNode)
				message = Messages.bind(Messages.DeleteModelHandler_confirmDelete,
						Messages.DeleteModelHandler_namespace, node.getName());
			if (node instanceof FeatureTypeNode)
				message = Messages.bind(Messages.DeleteModelHandler_confirmDelete,
						Messages.DeleteModelHandler_featureType, node.getName());
			// A single node matching none of the four kinds leaves message null.
			if (node instanceof DefinitionNode)
				message = Messages.bind(Messages.DeleteModelHandler_confirmDelete,
						Messages.DeleteModelHandler_definition, node.getName());
		}
		
		return message;
	}

	/**
	 * Open the confirm-delete dialog
	 *
	 * @return true if user confirms deleting; otherwise is false
	 */
	private boolean confirmDelete()
	{
		// A temporary shell parents the dialog and is disposed once the user answers; openConfirm
		// blocks until then and returns true only for OK.
		Shell shell = new Shell();
		boolean confirmed = MessageDialog.openConfirm(shell, Messages.DeleteModelHandler_confirmDeleteTitle,
				getConfirmMessage());
		shell.dispose();
		return confirmed;
	}
}

/*
 * Workbench action that asks for confirmation, then passes the container's whole result set and
 * the container itself to DeleteCDSProgress.
 */
package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.job.DeleteCDSProgress;
import udms.tools.gui.util.ImageManager;

/**
 * Action for Deleting the all CDS in the CDSTableViewer.
 *
 */
public class DeleteResultSetAction extends Action implements ActionFactory.IWorkbenchAction {
	/**
	 * the identifier for each action
	 */
	public static final String ID = "udms.tools.gui.model.CTSInfoView.DeleteResultSetAction";

	/**
	 * The container supplies the result set at run time, not at construction, so the set deleted
	 * is whatever it holds when the action runs.
	 */
	private CDSContainer cdsTableContainer;

	public DeleteResultSetAction(CDSContainer cdsTableContainer) {
		this.cdsTableContainer = cdsTableContainer;
		setId(DeleteResultSetAction.ID);
		setText("Delete All");
		setToolTipText("Delete All");
		 setImageDescriptor(ImageManager.getImageDescriptor("icons/delete.gif"));
		// The action is created disabled, so in JFace it cannot be triggered until
		// setEnabled(true) is called.
		setEnabled(false);
	}

	@Override
	public void run() {
		boolean confirm = MessageDialog
				.openConfirm(null, "Delete All CDS",
						"All CDS in the result set will be deleted, are you sure?");
		if (!confirm)
			return;
		DeleteCDSProgress.startProgress(cdsTableContainer.getResultSet(), cdsTableContainer);
	}

	/**
	 * IWorkbenchAction requires this method; this action holds nothing to release.
	 */
	public void dispose() {

	}

}

/*
 * Deletes the CDS rows selected in the table once the user confirms. Each selected bean's ID is
 * removed through ULExecutor and then from the container, in selection order.
 */
package udms.tools.gui.editor.cdscontainer;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;

import udms.tools.gui.model.bean.CDSBean;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.ULExecutor;
import udms.tools.gui.util.nls.Messages;

public class DeleteCDSAction extends Action {
	private TableViewer cdsTableViewer;
	private CDSContainer cdsContainer;

	public DeleteCDSAction(CDSContainer cdsContainer,TableViewer cdsTableViewer) {
		this.cdsContainer=cdsContainer;
		this.cdsTableViewer = cdsTableViewer;
		setText(Messages.DeleteCDSAction_text);
		setImageDescriptor(ImageManager.getImageDescriptor("icons/delete.gif"));
	}

	@Override
	public void run() {
		ISelection selection = cdsTableViewer.getSelection();
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			return;
		}
		IStructuredSelection ss = (IStructuredSelection) selection;
		// The message is bound with the selection size, so selecting 3 rows asks about 3.
		boolean confirmed = MessageDialog.openConfirm(null, Messages.DeleteCDSAction_confirmTitle, Messages.bind(Messages.DeleteCDSAction_confirmMessage,ss.size()));
		if (!confirmed)
			return;
		try {
			// The list is not checked element by element, so a selected element that is not a
			// CDSBean fails inside the loop and is reported like any other exception.
			List<CDSBean> cdsList = ss.toList();
			for (CDSBean cds:cdsList){
				String cdsID = cds.getID();
				ULExecutor.deleteCDS(cdsID);
				// The container drops an ID only after ULExecutor.deleteCDS returns. If that call
				// throws, this row and all later rows are left untouched, and rows already deleted
				// stay deleted.
				cdsContainer.deleteCDS(cdsID);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			DisplayHelper.OpenErrorMessageDialog(e);
		}

	}
}

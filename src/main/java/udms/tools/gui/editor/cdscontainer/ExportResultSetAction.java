/*
 * Toolbar action that asks for a target folder and exports the container's complete result set
 * there through ExportDataProgress. It starts disabled; CDSContainer enables it when its result
 * set has rows.
 */
package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.job.ExportDataProgress;
import udms.tools.gui.util.ImageManager;

public class ExportResultSetAction extends Action implements ActionFactory.IWorkbenchAction {
	/**
	 * the identifier for each action
	 */
	public static final String ID = "udms.tools.gui.model.CTSInfoView.ExportResultSetAction";

	private CDSContainer cdsTableContainer;

	public ExportResultSetAction(CDSContainer cdsTableContainer) {
		this.cdsTableContainer = cdsTableContainer;
		setId(ExportResultSetAction.ID);
		setText("Export Result Set");
		setToolTipText("Export result set data");
		 setImageDescriptor(ImageManager.getImageDescriptor("icons/exportData.gif"));
		setEnabled(false);
	}

	@Override
	public void run() {
		// The directory dialog gets its own temporary shell, which is disposed as soon as a choice
		// is made. open returns null on cancel, and then nothing is exported.
		Shell shell = new Shell();
		DirectoryDialog folderdlg = new DirectoryDialog(shell);
		folderdlg.setText("Export result set");
		folderdlg.setFilterPath("/"); 
		folderdlg.setMessage("Select a directory to export");		 
		String selecteddir = folderdlg.open();
		shell.dispose();
		if(selecteddir==null)
			return;		
		ExportDataProgress.startProgress(selecteddir, cdsTableContainer.getResultSet());
	}

	public void dispose() {

	}
}

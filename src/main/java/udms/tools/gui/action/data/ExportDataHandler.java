/*
 * Opens the export wizard for the CTS name selected in the navigator and, only when the user
 * finishes it, starts the export job with the wizard's target directory and CTS name.
 */
package udms.tools.gui.action.data;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.job.ExportDataProgress;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.wizard.ExportDataWizard;

public class ExportDataHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ExportDataWizard exportDataWizard= new ExportDataWizard(NavigatorSelectionHelper.getSelectedCTSQName());
		Shell shell = new Shell();
		WizardDialog wizardDialog = new WizardDialog(shell, exportDataWizard);
		// open() blocks until the wizard is finished or cancelled, so the parent shell can be
		// disposed right after.
		int code = wizardDialog.open();
		shell.dispose();
		if(code==WizardDialog.OK){
			ExportDataProgress.startProgress(exportDataWizard.getTargetDIR(), exportDataWizard.getCTSQName());
		}
		return null;
	}
}

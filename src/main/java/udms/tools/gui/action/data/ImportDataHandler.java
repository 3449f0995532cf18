/*
 * Opens an import wizard for the selected CTS in a modal dialog and starts the import only when
 * the user finishes the wizard with OK; execute always returns null.
 */
package udms.tools.gui.action.data;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.job.ImportDataProgress;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.wizard.ImportDataWizard;

public class ImportDataHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ImportDataWizard insertDataWizard= new ImportDataWizard(NavigatorSelectionHelper.getSelectedCTSQName());
		// A new top-level Shell parents the dialog, not the workbench window.
		WizardDialog wizardDialog = new WizardDialog(new Shell(), insertDataWizard);
		int code = wizardDialog.open();
		if(code==WizardDialog.OK){
			// The directory and CTS name are read from the wizard after it closes, so they reflect
			// the user's final choices.
			ImportDataProgress.startProgress(insertDataWizard.getDirPath(), insertDataWizard.getCTSQName());
		}
		return null;
	}
}

/*
 * Imports model definitions from a directory the user picks. execute opens the import wizard in a
 * modal dialog, and only when it closes with OK does it pass the selected path to
 * ImportDefinitionProgress.startProgress. If the user cancels, nothing is imported; the handler
 * always returns null.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.job.ImportDefinitionProgress;
import udms.tools.gui.wizard.ImportDefinitionWizard;

public class ImportDefinitionHandler extends AbstractHandler implements IHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ImportDefinitionWizard importWizard = new ImportDefinitionWizard();
		WizardDialog wizardDialog = new WizardDialog(new Shell(), importWizard);
		int code = wizardDialog.open();
		if (code == Dialog.OK)
		{
			String sourceDIR = importWizard.getSelectedpath();
			ImportDefinitionProgress.startProgress(sourceDIR);
		}
		return null;
	}
	
}

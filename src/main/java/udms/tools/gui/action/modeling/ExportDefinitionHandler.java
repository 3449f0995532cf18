/*
 * Exports namespace definitions to a directory. execute opens the export wizard, preset with the
 * namespace currently selected in the navigator. Only when the user confirms with OK does it hand
 * the chosen namespaces and target directory to ExportDefinitionProgress.startProgress. A
 * cancelled wizard exports nothing, and the handler always returns null.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.job.ExportDefinitionProgress;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.wizard.ExportDefinitionWizard;

public class ExportDefinitionHandler extends AbstractHandler implements IHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		
		ExportDefinitionWizard exportWizard = new ExportDefinitionWizard(
				NavigatorSelectionHelper.getSelectedNamespace());
		WizardDialog wizardDialog = new WizardDialog(new Shell(), exportWizard);
		int code = wizardDialog.open();
		if(code == Dialog.OK)
		{
			ExportDefinitionProgress.startProgress(exportWizard.getSelectedNamespaces(), exportWizard.getSelectedDIR());
		}
		return null;
	}

}

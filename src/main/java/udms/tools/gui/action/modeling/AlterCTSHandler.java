/*
 * Lets the user add features to the CTS selected in the navigator through a wizard. It then sends
 * the new features to ULExecutor under that CTS's QName and refreshes the views afterwards.
 */
package udms.tools.gui.action.modeling;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.action.RefreshAllHandler;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.ULExecutor;
import udms.tools.gui.wizard.AlterCTSWizard;

public class AlterCTSHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// cts is read before the dialog opens and reused after OK, so the features go to the CTS
		// that was selected when the command started.
		CTSBean cts=NavigatorSelectionHelper.getSelectedCTS();
		AlterCTSWizard alterCTSWizard= new AlterCTSWizard(cts);
		Shell shell = new Shell();
		WizardDialog wizardDialog = new WizardDialog(shell, alterCTSWizard);
		
		int code = wizardDialog.open();
		shell.dispose();
		if(code==WizardDialog.OK){
			List<FeatureBean> features = alterCTSWizard.getNewFeature();
			try {
				ULExecutor.addCTSFeature(cts.getQName(),features);
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionHelper.openError("Alter CTS failed", e);
			}
			// The refresh runs whether or not the add succeeded, because the catch only prints and
			// reports the error.
			RefreshAllHandler.run();
		}
		return null;
	}

}

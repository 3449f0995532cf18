/*
 * Asks the user to confirm that all CDS of the selected CTS should be deleted, and starts a
 * progress job only after OK; execute always returns null.
 */
package udms.tools.gui.action.data;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;

import udms.core.repository.api.QName;
import udms.tools.gui.job.EmptyCTSProgress;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;

public class EmptyCTSHandler extends AbstractHandler implements IHandler{

	public EmptyCTSHandler() {}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		QName ctsQName = NavigatorSelectionHelper.getSelectedCTSQName();
		// The selected name is dereferenced before the dialog opens, so a CTS must be selected;
		// result is true only when the user confirms.
		boolean result = MessageDialog.openConfirm(null, "Delete CDS", "All CDS of " + ctsQName.toString() + " will be deleted , are you sure?");
		if (result) {
			try {
				new EmptyCTSProgress(ctsQName).startProgress();
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionHelper.openError("Clear CTS abort", e);
			}
		}
		return null;
	}

}

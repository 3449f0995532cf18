/*
 * Toolbar action that asks the CDSContainer it was built with to show its next page of results. It
 * starts disabled and does nothing on screen until it is enabled.
 */
package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class GoToNextPageAction extends Action implements ActionFactory.IWorkbenchAction {
	public static final String ID = "udms.tools.gui.model.CTSInfoView.GoToNextPageAction";

	private CDSContainer cdsTableContainer;

	public GoToNextPageAction(CDSContainer cdsTableContainer) {
		this.cdsTableContainer = cdsTableContainer;
		setId(ID);
		setText(Messages.GoToNextPageAction_text);
		setToolTipText(Messages.GoToNextPageAction_toolTipText);
		setImageDescriptor(ImageManager.getImageDescriptor("icons/next.gif"));
		// The action cannot be clicked until its enabled state is set to true.
		setEnabled(false);
	}

	public void run() {
		cdsTableContainer.gotoNextPage();
	}

	@Override
	public void dispose() {
	}
}

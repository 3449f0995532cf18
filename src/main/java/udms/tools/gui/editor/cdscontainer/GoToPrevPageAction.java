/*
 * Toolbar action that asks the CDSContainer it was built with to show its previous page of
 * results. It starts disabled and does nothing on screen until it is enabled.
 */
package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class GoToPrevPageAction extends Action implements ActionFactory.IWorkbenchAction {
	public static final String ID = "udms.tools.gui.model.CTSInfoView.GoToPrevPageAction";

	private CDSContainer cdsTableContainer;

	public GoToPrevPageAction(CDSContainer cdsTableContainer) {
		this.cdsTableContainer = cdsTableContainer;
		setId(ID);
		setText(Messages.GoToPrevPageAction_text);
		setToolTipText(Messages.GoToPrevPageAction_toolTipText);
		setImageDescriptor(ImageManager.getImageDescriptor("icons/prev.gif"));
		// The action cannot be clicked until its enabled state is set to true.
		setEnabled(false);
	}

	public void run() {
		cdsTableContainer.gotoPrevPage();
	}

	@Override
	public void dispose() {
	}
}

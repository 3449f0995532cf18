/*
 * Adds a single push item for creating a CTS to a navigator context menu; choosing it runs the
 * command "udms.tools.gui.model.CreateCTSCommand". The label comes from the Messages bundle and
 * the icon path is a fixed resource. Because fillContextMenu runs each time the menu is built, a
 * new item is created per showing, and init and dispose keep no state.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class CreateCTSActionProvider extends CommonActionProvider {

	public CreateCTSActionProvider() {
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The empty string is the contribution item id, so only the command id decides what runs.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "", //$NON-NLS-1$
				"udms.tools.gui.model.CreateCTSCommand", SWT.PUSH); //$NON-NLS-1$
		p.label = Messages.CreateCTSActionProvider_lblCreateCTS;
		p.icon = ImageManager.getImageDescriptor("icons/addCTS.gif"); //$NON-NLS-1$
		CommandContributionItem contributionItem = new CommandContributionItem(p);
		menu.add(contributionItem);
	}

	@Override
	public void init(ICommonActionExtensionSite anActionSite) {
		// nothing to do
	}

	@Override
	public void dispose() {
		// nothing to do
	}
}

/*
 * Adds a single push item for deleting all CDS to a navigator context menu; choosing it runs the
 * command "udms.tools.gui.action.EmptyCTSCommand". The framework calls fillContextMenu each time
 * the menu is built, so a new contribution item is created for each showing, and init and dispose
 * keep no state.
 */
package udms.tools.gui.action.data;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;

public class EmptyCTSActionProvider extends CommonActionProvider {

	public EmptyCTSActionProvider() {
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The empty string is the contribution item id, so only the command id decides what runs
		// when the entry is chosen.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "",
				"udms.tools.gui.action.EmptyCTSCommand", SWT.PUSH);
		p.label = "Delete All CDS";
		p.icon = ImageManager.getImageDescriptor("icons/clearCDS.gif");
		CommandContributionItem contributionItem = new CommandContributionItem(
				p);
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

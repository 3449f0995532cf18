/*
 * Adds a single "Export Data" push item to a navigator context menu; choosing it runs the command
 * "udms.tools.gui.action.data.ExportDataCommand". The framework calls fillContextMenu each time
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

public class ExportDataActionProvider extends CommonActionProvider {

	public ExportDataActionProvider() {
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The empty string is the contribution item id, so only the command id decides what runs.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "",
				"udms.tools.gui.action.data.ExportDataCommand", SWT.PUSH);
		p.label = "Export Data";
		p.icon = ImageManager.getImageDescriptor("icons/exportData.gif");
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

/*
 * Adds one push item to the navigator's context menu and binds it to the DeletePluginCommand id,
 * so the handler registered for that command does the deletion. The provider keeps no state, so
 * init and dispose are empty.
 */
package udms.tools.gui.action.plugin;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class DeletePluginActionProvider extends CommonActionProvider {

	@Override
	public void fillContextMenu(final IMenuManager menu) {
		// The command id, not the empty item id, is what ties this menu entry to its handler.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "",
				"udms.tools.gui.action.DeletePluginCommand", SWT.PUSH);
		p.label = Messages.DeletePluginActionProvider_lblDeletePlugin;
		p.icon = ImageManager.getImageDescriptor("icons/delete.gif");

		CommandContributionItem contributionItem = new CommandContributionItem(
				p);
		menu.add(contributionItem);
	}

	@Override
	public void init(ICommonActionExtensionSite anActionSite) {
	}

	@Override
	public void dispose() {
	}

}

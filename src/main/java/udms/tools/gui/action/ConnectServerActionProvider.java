/*
 * Contributes a push-style Connect Server entry to a navigator's context menu, wired to a
 * workbench command rather than to an action object; init and dispose keep no state.
 */
package udms.tools.gui.action;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

/**
 * Connect server action provider
 */

@SuppressWarnings("restriction")
public class ConnectServerActionProvider extends CommonActionProvider {

	/**
	 * Contain contribution to context menu
	 */
	public void fillContextMenu(IMenuManager menu) {
		// The command ID, which includes an action segment, must match the declared connect-server
		// command exactly; label and icon are set before the item is built because it copies them.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "", "udms.tools.gui.action.ConnectServerCommand",
				CommandContributionItem.STYLE_PUSH);
		p.label = Messages.ConnectServerActionProvider_lblConnectServer;
		p.icon = ImageManager.getImageDescriptor("icons/connectServer.gif");
		CommandContributionItem contributionItem = new CommandContributionItem(p);
		menu.add(contributionItem);
	}
	
	/**
	 * Initialization
	 */
	public void init(ICommonActionExtensionSite anActionSite) {
	}
	
	/**
	 * Disposal
	 */
	public void dispose() {
	}	
}

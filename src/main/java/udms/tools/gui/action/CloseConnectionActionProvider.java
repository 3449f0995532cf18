/*
 * Contributes a push-style Close Connection entry to a navigator's context menu, wired to a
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
 * Close connection action provider
 */
@SuppressWarnings("restriction")
public class CloseConnectionActionProvider extends CommonActionProvider {
	
	/**
	 * Contain contribution to context menu
	 */
	public void fillContextMenu(IMenuManager menu) {
		// The command ID ties this entry to the close-connection command; label and icon are
		// filled in before the item is built, because the item copies them from the parameter when
		// constructed.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "", "udms.tools.gui.CloseConnectionCommand",
				CommandContributionItem.STYLE_PUSH);
		p.label = Messages.CloseConnectionActionProvider_lblCloseConnection;
		p.icon = ImageManager.getImageDescriptor("icons/disconnect.gif");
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

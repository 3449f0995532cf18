/*
 * Contributes a push-style New Query entry to a navigator's context menu that fires the command
 * for opening the CMD editor; init and dispose keep no state.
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
 * Open CMD editor action provider
 */
@SuppressWarnings("restriction")
public class OpenCMDEditorActionProvider extends CommonActionProvider {
	
	/**
	 * Contain contribution to context menu
	 */
	public void fillContextMenu(IMenuManager menu) {
		// Note the plural actions segment in this command ID; it must match the declared command
		// exactly. Label and icon go on the parameter first because the item copies them when
		// constructed.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "", "udms.tools.gui.actions.OpenCMDEditorCommand",
				CommandContributionItem.STYLE_PUSH);
		p.label = Messages.OpenCMDEditorActionProvider_lblNewQuery;
		p.icon = ImageManager.getImageDescriptor("icons/newQuery.gif");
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

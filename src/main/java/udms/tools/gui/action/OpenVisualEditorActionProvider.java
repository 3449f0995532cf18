/*
 * Contributes a push-style Open Visual Editor entry to a navigator's context menu, tied to the
 * open-visual-editor command; init and dispose keep no state.
 */
package udms.tools.gui.action;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;

/**
 * Open visual editor action provider
 */
@SuppressWarnings("restriction")
public class OpenVisualEditorActionProvider extends CommonActionProvider {

	/**
	 * Contain contribution to context menu
	 */
	public void fillContextMenu(IMenuManager menu) {
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				Activator.getDefault().getWorkbench(), "", "udms.tools.gui.action.OpenVisualEditorCommand", //$NON-NLS-1$ //$NON-NLS-2$
				CommandContributionItem.STYLE_PUSH);
		// Unlike the other providers, the label is a fixed literal rather than a localized
		// message; it and the icon must be set before the item is built, which copies them.
		p.label = "Open Visual Editor"; //$NON-NLS-1$
		p.icon = ImageManager.getImageDescriptor("icons/visualEditor.gif");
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

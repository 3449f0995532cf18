/*
 * Contributes one push-button item to a navigator context menu that triggers the model delete
 * command; the label and icon come from the message and image helpers. The actual deletion happens
 * in the handler bound to that command id. init and dispose are empty because nothing is held
 * between menu fills.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

import udms.tools.gui.Activator;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

/**
 * The "Delete Model" command in general
 *
 */
public class DeleteModelActionProvider extends CommonActionProvider {

	public void fillContextMenu(IMenuManager menu)
	{
		CommandContributionItemParameter p = new CommandContributionItemParameter(Activator.getDefault().getWorkbench(),
				"", "udms.tools.gui.model.DeleteCommand", 
				CommandContributionItem.STYLE_PUSH);
		
		p.label = Messages.DeleteModelActionProvider_lblDeleteModel;
		p.icon = ImageManager.getImageDescriptor("icons/delete.gif");
		CommandContributionItem contributionItem = new CommandContributionItem(p);
		menu.add(contributionItem);
		return;
	}

	public void init(ICommonActionExtensionSite anActionSite)
	{
	}

	public void dispose()
	{
	}
}

/*
 * Adds a single push-button item to a navigator context menu that triggers the definition import
 * command, using localized label text and an icon from the image helper. Running the import is
 * left to the handler bound to that command id. No state is kept here, so init and dispose stay
 * empty.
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

public class ImportDefinitionActionProvider extends CommonActionProvider
{
	
	public void fillContextMenu(IMenuManager menu)
	{
		CommandContributionItemParameter p = new CommandContributionItemParameter(Activator.getDefault().getWorkbench(),
				"", "udms.tools.gui.action.ImportXMLCommand", CommandContributionItem.STYLE_PUSH);

		p.label = Messages.ImportActionProvider_lblImportModel;
		p.icon = ImageManager.getImageDescriptor("icons/importDefinition.gif");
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

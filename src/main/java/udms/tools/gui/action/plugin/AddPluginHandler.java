/*
 * Runs the add-plugin wizard and, when the dialog closes with OK, sends the chosen file to the
 * shared client under a type name derived from the wizard's node type. It then refreshes that
 * type's repository node in the navigator. Client failures are shown in an error dialog.
 * Cancelling the wizard does nothing.
 */
package udms.tools.gui.action.plugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.action.RefreshHandler;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.wizard.AddPluginWizard;

public class AddPluginHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		AddPluginWizard addPluginWizard = new AddPluginWizard();
		WizardDialog wizardDialog = new WizardDialog(new Shell(), addPluginWizard);
		int code = wizardDialog.open();
		if(code == WizardDialog.OK){
			addPlugin(addPluginWizard.getPluginType(), addPluginWizard.getFilePath());
			NodeType type = addPluginWizard.getPluginType();
			// addPlugin catches its own exceptions, so this refresh runs after a failed upload as
			// well as after a successful one.
			RefreshHandler.refresh(DataProxy.getNavigator().getRepositoryNode(type));
		}
		
		return null;
	}
	
	
	private void addPlugin(NodeType pluginType,String filePath){
		UDMSClient udmsClient = ClientManager.getUDMSClient();
		String type = "";
		// Maps the navigator node type to the client's lower-case type name; for example, INDEXER
		// becomes "index".
		switch (pluginType) {
		case ANALYZER:
			type = "analysis";
			break;
		case INDEXER:
			type = "index";
			break;
		case SEARCHER:
			type = "search";
			break;
		default:
			break;
		}
		
		try {
			udmsClient.addPlugin(type, filePath);
			// The success dialog opens only if addPlugin returned without throwing.
			MessageDialog.openInformation(null, "Add plugin finish", "Add plugin finish \r\n");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Add plugin failed", e);
		}
	}

}

/*
 * Creates a namespace from a name the user types into a wizard. execute opens the wizard modally,
 * and only when it closes with OK does it write the name into a temporary XML definition file and
 * import that file. It then adds a matching node to the shared navigator model and refreshes the
 * navigator view. Cancelling the wizard leaves everything untouched.
 */
package udms.tools.gui.action.modeling;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.model.node.NamespaceNode;
import udms.tools.gui.model.node.Navigator;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.wizard.CreateNamespaceWizard;

public class CreateNamespaceHandler extends AbstractHandler implements IHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		CreateNamespaceWizard createNamespaceWizard = new CreateNamespaceWizard();
		WizardDialog wizardDialog = new WizardDialog(new Shell(), createNamespaceWizard);
		int code = wizardDialog.open();
		if(code == Dialog.OK)
		{
			String namespace = createNamespaceWizard.getNamespaceName();
			createNamespace(namespace);
			NavigatorHelper.refreshNavigator();
		}
		return null;
	}
	
	private void createNamespace(String namespace)
	{
		List<String> nsList = new ArrayList<String>();
		nsList.add(namespace);
		// The path is fixed, so every namespace creation goes through the same temporary file.
		String xmlPath = "_TMP_FILE/.TMP_NAMESPACE_DEFINITION.xml";
		XMLProcessor.SaveNamespace(nsList, xmlPath);				
		try
		{
			XMLProcessor.importXML(xmlPath);
			Navigator navigator = DataProxy.getNavigator();
			// The node is added only if the import returns without throwing. On failure the error
			// is shown in a dialog and no node is added, but execute still refreshes the
			// navigator.
			navigator.addNamespaceNode(new NamespaceNode(namespace));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ExceptionHelper.openError("Create namespace failed", e);
		}
	}
}

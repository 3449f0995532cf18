/*
 * Collects an index definition for the selected CTS through a wizard. On OK it writes the
 * definition to a temporary XML file and imports that file. It then adds a matching
 * INDEX_DEFINITION node to the navigator and refreshes it.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.wizard.CreateIndexWizard;

public class CreateIndexHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		CreateIndexWizard createIndexWizard= new CreateIndexWizard(NavigatorSelectionHelper.getSelectedCTSQName());
		Shell shell = new Shell();
		WizardDialog wizardDialog = new WizardDialog(shell, createIndexWizard);
		int code = wizardDialog.open();
		shell.dispose();
		if(code==WizardDialog.OK){
			createIndexDefinition(createIndexWizard.getIndexDefinition());
			NavigatorHelper.refreshNavigator();
		}
		return null;
	}
	
	/**
	 * The index reaches the system by an XML round trip: it is saved to a fixed path and then
	 * imported from it, so every call overwrites the same temporary file.
	 */
	private void createIndexDefinition(IndexBean index) {
		String xmlPath = "_TMP_FILE/.TMP_INDEX_DEFINITION.xml"; //$NON-NLS-1$
		XMLProcessor.SaveIndex(index, xmlPath);
		try {
			XMLProcessor.importXML(xmlPath);
			// The node is added only if the import did not throw. On failure the error is shown,
			// and the navigator refresh in execute still runs.
			DataProxy.getNavigator().addDefinitionNode(new DefinitionNode(NodeType.INDEX_DEFINITION, index));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Create index failed", e); //$NON-NLS-1$
		}
	}

}

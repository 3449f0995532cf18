/*
 * Collects an analysis definition through a wizard, saves it to a temporary XML file, imports that
 * file, and then adds a node for the definition to the cached navigator model before refreshing
 * the view. The import runs before the node is added, so a failed import leaves the model
 * unchanged.
 */
package udms.tools.gui.action.modeling;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.NavigatorSelectionHelper;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.wizard.CreateAnalysisWizard;

public class CreateAnalysisHandler extends AbstractHandler implements IHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		CreateAnalysisWizard createAnalysisWizard= new CreateAnalysisWizard(NavigatorSelectionHelper.getSelectedCTSQName());
		WizardDialog wizardDialog = new WizardDialog(new Shell(), createAnalysisWizard);
		int code = wizardDialog.open();
		if(code==WizardDialog.OK){
			createAnalysisDefinition(createAnalysisWizard.getAnalysisDefinition());
			// The refresh runs even when creation failed, because createAnalysisDefinition handles
			// its own errors.
			NavigatorHelper.refreshNavigator();
		}
		return null;
	}
	
	private void createAnalysisDefinition(AnalysisBean analysis) {
		// This relative path is resolved against the working directory, and the same file is
		// overwritten on each creation.
		String xmlPath = "_TMP_FILE/.TMP_ANALYSIS_DEFINITION.xml"; //$NON-NLS-1$
		// Saving happens outside the try block, so an exception thrown here propagates out of
		// execute instead of opening the error dialog.
		XMLProcessor.SaveAnalysis(analysis, xmlPath);
		try {
			XMLProcessor.importXML(xmlPath);
			// The node is built from the bean the user entered, not from a fresh read of the
			// repository.
			DataProxy.getNavigator().addDefinitionNode(new DefinitionNode(NodeType.ANALYSIS_DEFINITION, analysis));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Create analysis failed", e); //$NON-NLS-1$
		}
	}

}

/*
 * Saves the editor's new CTS beans and the canvas's linked feature types into a temporary
 * directory, imports that directory back, and then refreshes all views. The static CreateModels
 * reads three shared lists from CTSGraphicalEditor and its canvas. On success it clears the
 * editing flag of every new CTS model and empties the linked feature-type list. On any exception
 * from the import or refresh, it prints the trace and shows an error dialog, leaving both
 * untouched.
 */
package udms.tools.gui.editor.diagram.action;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.action.RefreshAllHandler;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.XMLProcessor;

public class CreateCTSAction extends Action implements ActionFactory.IWorkbenchAction  {
	public static final String ID  = "udms.tools.gui.diagram.CreateCTSAction";

	public CreateCTSAction() {
		setId(ID);
		setText("Create");
		setToolTipText("Create CTS");
		setImageDescriptor(ImageManager.getImageDescriptor("icons/addCTS.gif"));
		setEnabled(true);
	}

	@Override
	public void run() {
		CreateModels();
	}
	
	public static void CreateModels(){
		List<FeatureTypeBean> ftList = CTSGraphicalEditor.getCanvas().getLinkFTs();
		List<CTSModel> ctsModels = CTSGraphicalEditor.getNewCTSModels();
		List<CTSBean>  ctsList = CTSGraphicalEditor.getNewCTSBeans();
		// The save sits outside the try, so an exception while writing the directory is not caught
		// by the handler below.
		XMLProcessor.SaveNamespaces(ctsList,ftList,"_TMP_FILE/.TMP_DIRECTORY");
		try{
			XMLProcessor.importDIR("_TMP_FILE/.TMP_DIRECTORY");
			// what this save created exists from now on, so that the next save does not create it again
			for (CTSModel c : ctsModels)
				c.setEditing(false);
			// Cleared only after the import succeeded, so a failed import keeps the links for
			// another attempt.
			ftList.clear();
			RefreshAllHandler.run();
		}
		catch (Exception e){
			e.printStackTrace();
			ExceptionHelper.openError("Create models failed", e);
		}
	}

	/**
	 * Nothing to release; the method exists to satisfy IWorkbenchAction.
	 */
	@Override
	public void dispose() {
	}
}

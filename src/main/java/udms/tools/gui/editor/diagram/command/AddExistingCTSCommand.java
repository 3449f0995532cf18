/*
 * Lets the user pick a CTS from the repository in a dialog, wraps it in a new CTSModel and places
 * it on the canvas through CTSGraphicalEditor. Only a confirmed dialog creates the model. If the
 * dialog is cancelled, ctsModel stays null, so canUndo reports false and redo and undo do nothing.
 * Redo and undo add or remove that same model instance rather than opening the dialog again.
 */
package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;

import udms.core.repository.api.QName;
import udms.tools.gui.dialog.SelectNSItemDialog;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.DataProxy;

/**
 * The command to add exist CTS in the repository
 *
 */
public class AddExistingCTSCommand extends Command {
	
	private CTSModel ctsModel = null;
	
	public AddExistingCTSCommand(){
		super();
	}

	@Override
	public boolean canExecute() {

		return true;
	}
	
	@Override
	public void execute() {
		
		if(canExecute()) {
			
			//Create the dialog
			SelectNSItemDialog selectCTSDialog = new SelectNSItemDialog(null, DataProxy.getNamespaceCTSMap(), NodeType.CTS);
			//Open the dialog
			int code = selectCTSDialog.open();
			
			// On OK the chosen QName is resolved through DataProxy, and the model is placed at a
			// random spot. Each coordinate is 100 + (r − 0.5) × 200 for r in [0, 1), truncated to
			// int, so it lies in [0, 200); for example, r = 0.25 gives 100 − 50 = 50.
			if(code == Window.OK) {
				
				//Get the selected QName
				QName ctsQName = selectCTSDialog.getSelectedItemQName();
				//Create the CTSModel
				ctsModel = new CTSModel(DataProxy.getCTS(ctsQName),false);
				
				//Set the layout of the CTSModel randomly
				ctsModel.setLayout(
						new Rectangle(
								(int)(100 + (Math.random() - 0.5) * 200),
								(int)(100 + (Math.random() - 0.5) * 200),
								-1,	-1));
				CTSGraphicalEditor.addCTS(ctsModel);
			}
		}
	}
	
	@Override
	public void redo() {
		
		if(ctsModel != null) CTSGraphicalEditor.addCTS(ctsModel);
	}
	
	@Override
	public boolean canUndo() {
		
		if(ctsModel != null) return true;
		else				 return false;
	}
	
	@Override
	public void undo() {
		
		if(ctsModel != null) CTSGraphicalEditor.removeCTS(ctsModel);
	}
}

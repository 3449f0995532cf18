package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;

/**
 * Add CTSModel command will add CTSModel to the Canvas.
 * 
 *
 */

public class AddCTSCommand extends Command {

	private CanvasModel canvasModel;
	private CTSModel ctsModel = null;
	
	public AddCTSCommand(){
		super();	
		
		canvasModel = null;
		ctsModel = null;
	}
	
	public void setCTS(Object cts) {
		
		if (cts instanceof CTSModel) {
			
			this.ctsModel = (CTSModel)cts;
		}
	}
	
	public void setCanvas(Object canvas) {
		
		if (canvas instanceof CanvasModel) {
			
			this.canvasModel = (CanvasModel)canvas;
		}
	}
	
	/**
	 * Sets the layout constraint, a {@link Rectangle} in pixels,
	 * to be applied to the CTS.
	 * @param r The layout bounds
	 */
	public void setLayout(Rectangle r) {
		
		if(ctsModel == null) {
			
			return;
		}
		
		ctsModel.setLayout(r);
	}
	
	@Override
	public boolean canExecute() {
		
		if(ctsModel != null && canvasModel != null) {
			
			return true;
		}
		else {
			
			return false;
		}
	}
	
	@Override
	public void execute() {
		
		canvasModel.addChild(ctsModel);
	}
	
	@Override
	public boolean canUndo() {
		
		if(canvasModel != null && ctsModel != null) {
			
			return canvasModel.contains(ctsModel);
		}
		else {
			
			return false;
		}
	}
	
	@Override
	public void undo() {
		
		canvasModel.removeChild(ctsModel);
	}
}

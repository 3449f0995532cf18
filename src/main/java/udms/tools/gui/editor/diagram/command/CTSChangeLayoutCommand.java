/*
 * Layout command for a CTS model. It records the model's current bounds when setModel is called,
 * applies the bounds given to setConstraint on execute, and restores the recorded bounds on undo.
 */
package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.geometry.Rectangle;

import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * The command for change CTS model layout. 
 * 
 *
 */
public class CTSChangeLayoutCommand extends AbstractLayoutCommand {

	private CTSModel ctsModel;
	private Rectangle newLayout;
	private Rectangle oldLayout;
	
	@Override
	public void execute() {
		ctsModel.setLayout(newLayout);
		}
	
	@Override
	public void undo() {
		ctsModel.setLayout(oldLayout);	
	}
	
	
	public void setConstraint(Rectangle rect) {
		this.newLayout = rect;
	}
	
	
	public void setModel(Object model) {
		this.ctsModel = (CTSModel)model;
		// The old bounds are captured here, so setModel must run before execute. Anything other
		// than a CTSModel fails this cast with a ClassCastException.
		this.oldLayout = ((CTSModel) model).getLayout();
	}
	
}

/*
 * Replaces the bendpoint at one index of a connection with a new absolute point, and keeps the
 * replaced point so that undo can put it back.
 */
package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;

public class MoveBendPointCommand extends Command {
	private AbstractConnectionModel model;
	private AbsoluteBendpoint point;
	private Bendpoint oldPoint;
	private int index;
	
	public MoveBendPointCommand(AbstractConnectionModel model, int index, Point point){
		
		this.model = model;
		this.index = index;
		this.point = new AbsoluteBendpoint(point);
	}
	
	@Override
	public void execute() {
	
		// The old point is read when execute runs, not at construction, so undo restores whatever
		// sat at the index when the move happened.
		oldPoint = model.getBendpoints().get(index);
		model.removeBendPoint(index);
		model.addBendpoint(index, point);
	}
	
	@Override
	public void undo() {

		model.removeBendPoint(index);
		model.addBendpoint(index, oldPoint);
	}
}

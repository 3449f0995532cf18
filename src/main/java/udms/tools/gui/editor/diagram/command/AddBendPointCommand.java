/*
 * Undoable command that inserts one absolute bendpoint into a connection at a given index and, on
 * undo, removes whatever bendpoint sits at that same index.
 */
package udms.tools.gui.editor.diagram.command;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;

public class AddBendPointCommand extends Command{
	private AbstractConnectionModel model;
	private AbsoluteBendpoint point;
	private int index;
	
	public AddBendPointCommand(AbstractConnectionModel model, Point point, int index){
		this.model = model;
		
		this.point = new AbsoluteBendpoint(point);
		this.index = index;
	}
	
	@Override
	public void execute() {
		model.addBendpoint(index, point);
		
	}
	
	@Override
	public void undo() {
		// Undo relies on the index still naming the inserted bendpoint, so later bendpoint
		// commands must be undone first.
		model.removeBendPoint(index);	
	}
}

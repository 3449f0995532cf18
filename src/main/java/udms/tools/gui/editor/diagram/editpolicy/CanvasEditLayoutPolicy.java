/*
 * Layout policy for the diagram canvas. Moving or resizing a CTS node becomes a
 * CTSChangeLayoutCommand carrying the new bounds. Creating a CTSModel on the canvas becomes an
 * AddCTSCommand with clamped bounds. Other child parts, other new objects and other hosts get no
 * command, which GEF treats as not allowed.
 */
package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import udms.tools.gui.editor.diagram.command.AbstractLayoutCommand;
import udms.tools.gui.editor.diagram.command.AddCTSCommand;
import udms.tools.gui.editor.diagram.command.CTSChangeLayoutCommand;
import udms.tools.gui.editor.diagram.editpart.CTSPart;
import udms.tools.gui.editor.diagram.editpart.CanvasPart;
import udms.tools.gui.editor.diagram.figure.CanvasFigure;
import udms.tools.gui.editor.diagram.model.CTSModel;

public class CanvasEditLayoutPolicy extends XYLayoutEditPolicy {

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {

		// When the host is the canvas part, bounds changes are accepted only under an XYLayout;
		// with any other layout manager, null is returned and the move is refused.
		if (this.getHost() instanceof CanvasPart) {
			System.out.println("type :CanvasPart ");
			CanvasPart canvasPart = (CanvasPart) this.getHost();
			CanvasFigure canvasFigure = (CanvasFigure) canvasPart.getFigure();
			if (!(canvasFigure.getLayoutManager() instanceof XYLayout)) {
				return null;
			}
		}

		// set constraint of cts as a command
		AbstractLayoutCommand command = null;

		// deal with different layout of different node
		if (child instanceof CTSPart) {
			// Only CTS parts can be moved or resized; any other child returns null before a
			// command is filled in.
			command = new CTSChangeLayoutCommand();

		} else {
			return null;
		}

		// set value : model,constraint
		command.setModel(child.getModel());
		// The constraint arrives as a Rectangle because the policy is an XYLayoutEditPolicy.
		command.setConstraint((Rectangle) constraint);

		// return
		return command;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Delegates unchanged to the inherited child policy.
		return super.createChildEditPolicy(child);
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// 只处理在画布上创建CTS的请求
		if (request.getType() == REQ_CREATE && getHost() instanceof CanvasPart) {
			// Creating anything other than a CTSModel on the canvas yields no command.
			if (!(request.getNewObject() instanceof CTSModel)) {
				return null;
			}

			// return command
			// 设置 CanvasPart对象
			AddCTSCommand createCTScmd = new AddCTSCommand();
			createCTScmd.setCanvas(getHost().getModel());
			createCTScmd.setCTS(request.getNewObject());

			// 位置不能为负，未指定大小时使用默认大小
			Rectangle constraint = (Rectangle) getConstraintFor(request);
			// Bounds are clamped so the node starts inside the canvas and has a usable size. For
			// example, a drop at (-10, 20) with a width and height of zero or less becomes (0, 20,
			// 250, 150), while a 300x80 box at (40, 40) is kept as it is.
			constraint.x = (constraint.x < 0) ? 0 : constraint.x;
			constraint.y = (constraint.y < 0) ? 0 : constraint.y;
			constraint.width = (constraint.width <= 0) ? 250 : constraint.width;
			constraint.height = (constraint.height <= 0) ? 150 : constraint.height;
			createCTScmd.setLayout(constraint);
			return createCTScmd;
		} else {
			return null;
		}
	}
}

/*
 * Bendpoint editing for connections. GEF calls one method per gesture (adding, removing or moving
 * a bendpoint). Each method returns a command built from the connection model behind the request's
 * source part, the bendpoint index and the pointer location.
 */
package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

import udms.tools.gui.editor.diagram.command.AddBendPointCommand;
import udms.tools.gui.editor.diagram.command.MoveBendPointCommand;
import udms.tools.gui.editor.diagram.command.RemoveBendPointCommand;
import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;

/**
 * 定义CTS(本体实体)上面link类 线条的拐弯编辑策略
 */
public class ConnectionBendpointEditPolicy extends BendpointEditPolicy {
	@Override
	protected Command getCreateBendpointCommand(BendpointRequest request) {

		// 1 get command
		AddBendPointCommand command = new AddBendPointCommand((AbstractConnectionModel) request.getSource().getModel(), request.getLocation(), request.getIndex());

		// 2 return command
		return command;
	}

	@Override
	protected Command getDeleteBendpointCommand(BendpointRequest request) {

		// 1 get command
		RemoveBendPointCommand command = new RemoveBendPointCommand((AbstractConnectionModel) request.getSource().getModel(), request.getLocation(), request.getIndex());

		// 2 return command
		return command;
	}

	@Override
	protected Command getMoveBendpointCommand(BendpointRequest request) {

		// 1
		MoveBendPointCommand command = new MoveBendPointCommand((AbstractConnectionModel) request.getSource().getModel(), request.getIndex(), request.getLocation());

		// 2 return command
		return command;
	}

}

/*
 * Connection rules for CTS nodes on the diagram. Creating a connection takes two steps. The click
 * on the source builds an AddConnectionCommand with this CTS as source and stores it on the
 * request. The click on the target fetches that same command and sets this CTS as target. A link
 * may end on a CTS but may not start from one or have its source moved onto one, and a null return
 * makes GEF refuse the gesture.
 */
package udms.tools.gui.editor.diagram.editpolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

import udms.tools.gui.editor.diagram.command.AddConnectionCommand;
import udms.tools.gui.editor.diagram.command.ReconnectSourceCommand;
import udms.tools.gui.editor.diagram.command.ReconnectTargetCommand;
import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.LinkModel;

/**
 * 定义CTS(本体实体)上面link类 线条的属性约束
 */
public class CTSGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy {
	/**
	 * The start command was stored on the request by the source's getConnectionCreateCommand, and
	 * the cast assumes it is an AddConnectionCommand. There is no type check here, so any
	 * connection kind, links included, may end on a CTS.
	 */
	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {

		// 1 get command
		AddConnectionCommand command = (AddConnectionCommand) request.getStartCommand();

		// 2
		command.setTarget((CTSModel) getHost().getModel());

		// 3 return command
		return command;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// 1 get command
		AbstractConnectionModel conn = (AbstractConnectionModel) request.getNewObject();
		// a link cannot start from a CTS for "Draw" tools
		if (conn instanceof LinkModel) {
			// Returning null refuses the start and leaves no start command on the request.
			return null;
		}

		// 2
		AddConnectionCommand command = new AddConnectionCommand(conn);
		
		// 3
		command.setSrc((CTSModel) getHost().getModel());

		// 4
		request.setStartCommand(command);

		// 5 return command
		return command;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		// 1 get connection
		AbstractConnectionModel conn = (AbstractConnectionModel) request.getConnectionEditPart().getModel();

		// a link cannot be reconnected to a CTS source for "Drag" operation
		if (conn instanceof LinkModel) {
			// Links keep their source, while other connection kinds may move their source onto
			// this CTS.
			return null;
		}

		// 2 return command
		ReconnectSourceCommand command = new ReconnectSourceCommand(conn, (CTSModel) getHost().getModel());
		// The command pairs the dragged connection with this CTS as its new source.
		return command;
	}

	/**
	 * There is no type check on target reconnection: any connection, links included, may move its
	 * target onto this CTS.
	 */
	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		// 1 get command
		ReconnectTargetCommand command = new ReconnectTargetCommand((AbstractConnectionModel) request.getConnectionEditPart().getModel(), (CTSModel) getHost().getModel());

		// 2 return command
		return command;
	}
}

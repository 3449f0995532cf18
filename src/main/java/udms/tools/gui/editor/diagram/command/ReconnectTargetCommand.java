package udms.tools.gui.editor.diagram.command;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * The command to move the target end of a connection to another CTS.
 */
public class ReconnectTargetCommand extends Command {

	private AbstractConnectionModel connection;
	private CTSModel oldTarget;
	private CTSModel newTarget;

	public ReconnectTargetCommand(AbstractConnectionModel connection, CTSModel newTarget) {
		this.connection = connection;
		this.oldTarget = connection.getTarget();
		this.newTarget = newTarget;
	}

	@Override
	public boolean canExecute() {
		return connection.getSrc().isEditing();
	}

	@Override
	public void execute() {
		reconnect(newTarget);
	}

	@Override
	public void undo() {
		reconnect(oldTarget);
	}

	// detach both ends so that the mixin list of the source follows the target
	private void reconnect(CTSModel target) {
		connection.deattach();
		connection.setTarget(target);
		connection.attachSource();
		connection.attachTarget();
	}
}

package udms.tools.gui.editor.diagram.command;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.AbstractModel;

/**
 * The command to move the source end of a connection to another model.
 */
public class ReconnectSourceCommand extends Command {

	private AbstractConnectionModel connection;
	private AbstractModel oldSource;
	private AbstractModel newSource;

	public ReconnectSourceCommand(AbstractConnectionModel connection, AbstractModel newSource) {
		this.connection = connection;
		this.oldSource = connection.getSrc();
		this.newSource = newSource;
	}

	@Override
	public boolean canExecute() {
		return newSource.isEditing();
	}

	@Override
	public void execute() {
		reconnect(newSource);
	}

	@Override
	public void undo() {
		reconnect(oldSource);
	}

	// detach both ends so that the mixin list moves to the new source CTS
	private void reconnect(AbstractModel source) {
		connection.deattach();
		connection.setSrc(source);
		connection.attachSource();
		connection.attachTarget();
	}
}

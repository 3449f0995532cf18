package udms.tools.gui.editor.diagram.command;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * The command to remove a link or a mixin from its source and target.
 */
public class DeleteConnectionCommand extends Command {

	private AbstractConnectionModel connection;
	private AbstractModel source;
	private CTSModel target;

	public void setConnection(AbstractConnectionModel connection) {
		this.connection = connection;
	}

	public void setSource(AbstractModel source) {
		this.source = source;
	}

	public void setTarget(CTSModel target) {
		this.target = target;
	}

	/**
	 * Only a connection drawn from an edited model can be removed.
	 */
	@Override
	public boolean canExecute() {
		return source.isEditing();
	}

	@Override
	public void execute() {
		connection.deattach();
	}

	@Override
	public void undo() {
		connection.setSrc(source);
		connection.setTarget(target);
		connection.attachSource();
		connection.attachTarget();
	}
}

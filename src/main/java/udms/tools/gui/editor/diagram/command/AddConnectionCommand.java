/*
 * Command that links a connection to a source node and a CTS target, attaches it, and detaches it
 * again on undo. The setters write straight into the connection model when they are called, not
 * when the command executes, so they must be called before execute. setConnection swaps which
 * connection the setters and execute act on.
 */
package udms.tools.gui.editor.diagram.command;

import org.eclipse.gef.commands.Command;

import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * The command to add connection. The connection must have the src and target node.
 * 
 * 
 *
 */


public class AddConnectionCommand extends Command {
	
	private AbstractConnectionModel connection;
	
	public AddConnectionCommand(AbstractConnectionModel connection) {
		
		this.connection = connection;
	}
	
	public void setSrc(AbstractModel src) {
		
		connection.setSrc(src);
	}
	
	public void setTarget(CTSModel target) {
		
		connection.setTarget(target);
	}
	
	public void setConnection(AbstractConnectionModel connection) {
		
		this.connection = connection;
	}
	
	@Override
	public void execute() {
		System.out.println("Atttach");
		connection.attach(true);
	}
	
	@Override
	public void undo() {
		
		connection.deattach();
	}
}

/*
 * Closes the current connection when the close-connection command runs: execute delegates to a
 * static method that other code can also call directly.
 */
package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.NavigatorHelper;

/**
 * The close connection handler
 */
public class CloseConnectionHandler extends AbstractHandler implements IHandler {

	/**
	 * Execution
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		closeConnection();
		return null;
	}
	
	/**
	 * Perform process to close a connection
	 */
	public static void closeConnection(){
		// Both connection layers are shut down first so that the final navigator refresh shows the
		// disconnected state.
		ClientManager.disconnect();
		DataProxy.closeConnection();
		NavigatorHelper.refreshNavigator();
	}
}

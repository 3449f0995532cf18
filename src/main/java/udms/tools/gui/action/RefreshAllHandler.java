package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

import udms.tools.gui.util.DataProxy;

/**
 * The refresh all CTS handler
 */
public class RefreshAllHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		run();
		return null;
	}

	/**
	 * Refresh all, suppose that there is a currently-opened connection
	 */
	public static void run() {
		RefreshHandler.refresh(DataProxy.getNavigator().getConnectionNode());
	}
}

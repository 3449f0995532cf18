/*
 * Runs the connect command in two steps. login shows a login dialog and stores the server, user
 * and password that were entered as the client session. openConnection then closes any current
 * connection, opens the new one under a progress dialog, saves the session and expands the
 * navigator tree. execute calls openConnection only when login returns true, which means the
 * dialog was not cancelled.
 */
package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.dialog.LoginDialog;
import udms.tools.gui.job.OpenConnectionProgress;
import udms.tools.gui.model.util.Connection;
import udms.tools.gui.util.ClientManager;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.NavigatorHelper;
import udms.tools.gui.util.XMLProcessor;

/**
 * The connect server handler
 */

public class ConnectServerHandler extends AbstractHandler implements IHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (login())
			openConnection();
		return null;
	}
	
	/**
	 * Hand data in the process to log in
	 * @return true if login successfully; otherwise, false
	 */
	public static boolean login(){
		Shell shell = new Shell();
		LoginDialog loginDialog = new LoginDialog(shell);
		int code = loginDialog.open();
		// open blocks until the dialog closes, so the temporary shell can be disposed here; the
		// dialog's getters are read after this.
		shell.dispose();
		
		// Exit if user cancel login
		if (code == Window.CANCEL)
			return false;
		
		// Reached only when the dialog was not cancelled; the session is built from the three
		// values entered in the dialog.
		ClientManager.setSession(new Connection(loginDialog.getServerIP(), loginDialog.getUserID(), loginDialog.getPassword()));
		ClientManager.disconnect();
		
		return true;
	}
	
	/**
	 * Perform process to open a connection
	 */
	public static void openConnection(){
		
		CloseConnectionHandler.closeConnection();
		
		// open connection
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// fork is true and cancelable is false; the session is saved only if run returns
			// without throwing, so a failed connection is never written out.
			progressMonitorDialog.run(true, false, new OpenConnectionProgress());
			XMLProcessor.saveSession(new Connection(ClientManager.getServerIP(), ClientManager.getUserID(), ClientManager.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Connect Server Failed", e);
		} catch(Throwable e){
			// Errors that are not Exceptions are printed but no dialog is shown; in every case,
			// the tree is still expanded afterwards.
			e.printStackTrace();
		}
		
		// Expand the navigator tree
		NavigatorHelper.expandTree();
	}

}

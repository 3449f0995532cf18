/*
 * Creates the SWT display, asks ConnectServerHandler for a login and runs the workbench with
 * ApplicationWorkbenchAdvisor only when login returns true. The display is disposed on every exit
 * path. stop closes a running workbench on its own display thread.
 */
package udms.tools.gui;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import udms.tools.gui.action.ConnectServerHandler;

/**
 * The application: asks for the login, then runs the workbench
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			// When login returns false, the application ends with EXIT_OK and no workbench is ever
			// created.
			if (!ConnectServerHandler.login())
				return IApplication.EXIT_OK;
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// A workbench restart request becomes EXIT_RESTART so the platform starts again; any
			// other return code maps to EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the display thread and waits for it; the isDisposed check
		// skips the close if the display went away before the runnable ran.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}

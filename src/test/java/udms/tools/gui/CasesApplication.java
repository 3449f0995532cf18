package udms.tools.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;

/**
 * The test application udms.tools.gui.tests.app: the plug-in's own start ({@link Application}), while a runner thread logs in as a user
 * does (admin/123), waits for the workbench window, runs the *Cases classes named, comma-separated, by the system
 * property udms.cases, prints each failure with its stack trace and closes the workbench (or, 30 s later, stops the
 * process). The exit code is the number of failures.
 */
public class CasesApplication extends Application {
	/**
	 * Starts at 1, so a runner that fails before JUnit reports counts as failed, for example when
	 * udms.cases is unset. Volatile because the runner thread writes it.
	 */
	private volatile int failures = 1;

	@Override
	public Object start(IApplicationContext context) {
		// Set before the runner starts, since the runner hands its UI work to this thread.
		GuiDriver.uiThread = Thread.currentThread();
		Thread runner = new Thread(this::run, "udms-cases");
		// A daemon, so it doesn't keep the JVM alive once the workbench has ended.
		runner.setDaemon(true);
		runner.start();
		super.start(context);
		return failures;
	}

	private void run() {
		try {
			GuiDriver.login("admin", "123");
			GuiDriver.until("the workbench window", () -> PlatformUI.isWorkbenchRunning()
					&& GuiDriver.ui(() -> PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0));
			GuiDriver.waitJobs();
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (String name : System.getProperty("udms.cases").split(","))
				classes.add(Class.forName(name.trim()));
			JUnitCore junit = new JUnitCore();
			junit.addListener(new TextListener(System.out));
			failures = junit.run(classes.toArray(new Class<?>[0])).getFailureCount();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		GuiDriver.ui(() -> {
			List<Shell> windows = new ArrayList<Shell>();
			if (PlatformUI.isWorkbenchRunning())
				for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows())
					windows.add(w.getShell());
			// Shells that belong to no workbench window, such as dialogs, are closed first so that
			// they don't hold up the workbench close.
			for (Shell s : Display.getCurrent().getShells())
				if (!s.isDisposed() && s.isVisible() && !windows.contains(s))
					s.close();
			if (PlatformUI.isWorkbenchRunning()) {
				// Editors close without saving, so no save prompt stops the close.
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false);
				PlatformUI.getWorkbench().close();
			}
			return null;
		});
		try {
			// Reached only if the JVM still runs; a daemon thread ends with it.
			Thread.sleep(30000);
		} catch (InterruptedException e) {
		}
		System.out.println("The workbench did not close (a dialog left open?): stopped");
		// halt skips shutdown hooks. The exit code is at least 1 even with no failures, because
		// the workbench did not close.
		Runtime.getRuntime().halt(Math.max(failures, 1));
	}
}

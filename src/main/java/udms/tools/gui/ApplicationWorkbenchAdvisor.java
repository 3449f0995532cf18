/*
 * Configures the workbench that Application runs. It opens on InitialPerspective, and each window
 * gets a size from GUIConfig, a cool bar, a status line and a title. The menu bar holds File
 * (Save, Quit) and Window (Preferences). Once startup is done, postStartup opens the connection
 * chosen at login through ConnectServerHandler.
 */
package udms.tools.gui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import udms.tools.gui.action.ConnectServerHandler;
import udms.tools.gui.util.GUIConfig;

/**
 * The workbench: one window on the initial perspective, connected after start
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return InitialPerspective.ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {

			@Override
			public void preWindowOpen() {
				IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
				// The initial size is read from the static GUIConfig fields each time a window is
				// about to open.
				configurer.setInitialSize(new Point(GUIConfig.windowWidth, GUIConfig.windowHeight));
				configurer.setShowCoolBar(true);
				configurer.setShowStatusLine(true);
				configurer.setTitle("UDMS Tools"); //$NON-NLS-1$
			}

			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
				return new ActionBarAdvisor(configurer) {

					@Override
					protected void makeActions(IWorkbenchWindow window) {
						// Registering the actions here lets fillMenuBar find them by id through
						// getAction.
						register(ActionFactory.SAVE.create(window));
						register(ActionFactory.QUIT.create(window));
						register(ActionFactory.PREFERENCES.create(window));
					}

					@Override
					protected void fillMenuBar(IMenuManager menuBar) {
						MenuManager fileMenu = new MenuManager("&File"); //$NON-NLS-1$
						// getAction only finds actions registered in makeActions, which the
						// advisor calls before fillMenuBar; an id that was never registered gives
						// null.
						fileMenu.add(getAction(ActionFactory.SAVE.getId()));
						fileMenu.add(getAction(ActionFactory.QUIT.getId()));
						MenuManager windowMenu = new MenuManager("&Window"); //$NON-NLS-1$
						windowMenu.add(getAction(ActionFactory.PREFERENCES.getId()));
						menuBar.add(fileMenu);
						menuBar.add(windowMenu);
					}
				};
			}
		};
	}

	/**
	 * Open the connection the login chose, once the navigators exist
	 */
	@Override
	public void postStartup() {
		// This relies on ConnectServerHandler.login having already run in Application.start, which
		// picked the connection opened here.
		ConnectServerHandler.openConnection();
	}
}

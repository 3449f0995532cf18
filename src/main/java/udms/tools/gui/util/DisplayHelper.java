/*
 * SWT helpers that centre a window on the default display and show an exception in an error dialog
 * on the UI thread.
 */
package udms.tools.gui.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class DisplayHelper {

	public static Point getCenterLocation(Point initialSize) {

		Rectangle screenSize = Display.getDefault().getClientArea();
		// A 1920x1080 client area and an 800x600 size give (560, 240).
		return new Point((screenSize.width - initialSize.x) / 2, (screenSize.height - initialSize.y) / 2);
	}

	public static void OpenErrorMessageDialog(Exception e) {
		// asyncExec queues the dialog on the UI thread, so any thread can call this, and it
		// returns before the dialog opens.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				ExceptionHelper.openError(e.getClass().toString(), e);
			}
		});
	}

}

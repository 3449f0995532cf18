/*
 * Shows an exception's class and message in a JFace error dialog that has no parent shell.
 */
package udms.tools.gui.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class ExceptionHelper {

	public static void openError(String title, Exception e) {
		String message = e.getMessage();
		// Null and empty messages both get the fixed placeholder text.
		if (message == null || message.isEmpty()) {
			message = getNullMessage();
		}
		MessageDialog.openError(null, title, e.getClass().toString() + " : " + message);
	}

	private static String getNullMessage() {
		return "No exception message";

	}
	
}

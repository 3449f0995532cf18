/*
 * Holds fixed RGB colours for default text, string literals and keywords.
 */
package udms.tools.gui.util;

import org.eclipse.swt.graphics.RGB;

public class ColorConstants {

	public static final RGB DEFAULT = new RGB(0, 0, 0);
	public static final RGB STRING = new RGB(128, 0, 128);
	public static final RGB KEYWORD = new RGB(0, 0, 255);

}

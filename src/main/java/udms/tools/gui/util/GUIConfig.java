/*
 * Holds the default window width and height as mutable static fields.
 */
package udms.tools.gui.util;

public class GUIConfig {

	public static int windowWidth = 1300;
	public static int windowHeight = 800;

}

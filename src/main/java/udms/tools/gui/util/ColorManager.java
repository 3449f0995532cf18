/*
 * Caches one SWT Color per RGB, created on the default display the first time it is asked for and
 * returned as the same instance afterwards.
 */
package udms.tools.gui.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colors, one per RGB.
 */
public final class ColorManager {
	private ColorManager() {
	}

	/**
	 * Keys compare by RGB value, so two RGB objects with equal components share one Color.
	 */
	private static Map<RGB, Color> colors = new HashMap<RGB, Color>();

	public static Color getColor(RGB rgb) {
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getDefault(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}
}

/*
 * Paints a draw2d figure off screen into an SWT image of the figure's own size and saves it as a
 * PNG file, disposing the image, GC and SWTGraphics in finally blocks.
 */
package udms.tools.gui.editor.diagram.util;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

public class ImageHelper {

	/**
	 * Paints the figure into a PNG file.
	 */
	public static void saveImage(String file, IFigure figure) {
		Rectangle bounds = figure.getBounds();
		Image image = new Image(Display.getDefault(), bounds.width, bounds.height);
		try {
			GC gc = new GC(image);
			SWTGraphics graphics = new SWTGraphics(gc);
			try {
				// Shifts painting so the figure's top-left corner lands on the image origin: a
				// figure with bounds at (40, 10) draws from pixel (0, 0).
				graphics.translate(-bounds.x, -bounds.y);
				figure.paint(graphics);
			} finally {
				graphics.dispose();
				gc.dispose();
			}
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(file, SWT.IMAGE_PNG);
		} finally {
			image.dispose();
		}
	}
}

/*
 * Shows one SWT image on a scrollable canvas, scaled by a zoom factor. Loading or replacing the
 * image disposes the old one. Every change of image, scale or size re-syncs the scroll bars and
 * repaints. paint centres an image smaller than the client area and otherwise shifts it by the
 * scroll bar selections. The canvas disposes its image when it is disposed itself.
 */
package udms.tools.gui.dialog.blob.image;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A scrollable, zoomable canvas showing one image.
 */
public class ImageCanvas extends Canvas {

	/**
	 * Each zoomIn multiplies the scale by this and each zoomOut divides by it, so 1 becomes 1.25,
	 * then 1.5625, and two zoomOuts bring it back to 1.
	 */
	private static final double ZOOM_RATE = 1.25;

	private Image sourceImage;
	/**
	 * The drawn size is the image size times this factor; 1 shows the image at its original size.
	 */
	private double scale = 1;

	public ImageCanvas(Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> syncScrollBars());
		addListener(SWT.Dispose, e -> {
			if (sourceImage != null)
				sourceImage.dispose();
		});
		// Moving either bar only repaints; paint reads the offsets from the selections directly.
		getHorizontalBar().addListener(SWT.Selection, e -> redraw());
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
	}

	private void paint(GC gc) {
		if (sourceImage == null)
			return;
		Rectangle image = sourceImage.getBounds();
		Rectangle client = getClientArea();
		int width = (int) (image.width * scale);
		int height = (int) (image.height * scale);
		// Example: a 200-wide image at scale 1.5 is 300 wide; in a 400-wide client it starts at x
		// = 50, and in a 250-wide client it starts at minus the horizontal selection.
		int x = width < client.width ? (client.width - width) / 2 : -getHorizontalBar().getSelection();
		int y = height < client.height ? (client.height - height) / 2 : -getVerticalBar().getSelection();
		gc.drawImage(sourceImage, 0, 0, image.width, image.height, x, y, width, height);
	}

	private void syncScrollBars() {
		// With no image, both bars are synced to a size of 0, which disables them and resets their
		// selections.
		Rectangle image = sourceImage == null ? new Rectangle(0, 0, 0, 0) : sourceImage.getBounds();
		Rectangle client = getClientArea();
		syncScrollBar(getHorizontalBar(), (int) (image.width * scale), client.width);
		syncScrollBar(getVerticalBar(), (int) (image.height * scale), client.height);
		redraw();
	}

	private static void syncScrollBar(ScrollBar bar, int size, int page) {
		// Each value is clamped to at least 1, so an empty image or a zero-sized client still
		// gives the bar positive values.
		bar.setMaximum(Math.max(size, 1));
		bar.setThumb(Math.max(Math.min(size, page), 1));
		bar.setPageIncrement(Math.max(page, 1));
		// The bar is usable only when the scaled size exceeds the visible page. Otherwise its
		// selection goes back to 0, so paint does not keep a stale offset when the sizes are
		// equal.
		bar.setEnabled(size > page);
		if (size <= page)
			bar.setSelection(0);
	}

	private void setScale(double scale) {
		this.scale = scale;
		syncScrollBars();
	}

	public Image getSourceImage() {
		return sourceImage;
	}

	/**
	 * An unreadable file makes the ImageData constructor throw before the current image is
	 * touched; on success the scale resets to 1.
	 */
	public Image loadImage(String fileName) {
		setImageData(new ImageData(fileName));
		showOriginal();
		return sourceImage;
	}

	public ImageData getImageData() {
		return sourceImage == null ? null : sourceImage.getImageData();
	}

	public void setImageData(ImageData data) {
		if (sourceImage != null)
			sourceImage.dispose();
		// The previous image is disposed before the new one is made; null data leaves the canvas
		// empty.
		sourceImage = data == null ? null : new Image(getDisplay(), data);
		syncScrollBars();
	}

	public void zoomIn() {
		setScale(scale * ZOOM_RATE);
	}

	public void zoomOut() {
		setScale(scale / ZOOM_RATE);
	}

	public void showOriginal() {
		setScale(1);
	}

	public void fitCanvas() {
		if (sourceImage == null)
			return;
		Rectangle image = sourceImage.getBounds();
		Rectangle client = getClientArea();
		// The smaller ratio makes the whole image fit: an 800x400 image in a 400x300 client gives
		// min(0.5, 0.75) = 0.5.
		setScale(Math.min((double) client.width / image.width, (double) client.height / image.height));
	}
}

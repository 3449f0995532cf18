/*
 * Shows an image in a blob dialog and lets the user zoom, fit, rotate or reset it.
 * createDialogArea puts an ImageCanvas into the inherited blob container, loads the file at
 * filePath, then builds the toolbar and the mouse-wheel hook. Every toolbar button and the wheel
 * listener act on that one shared canvas field. Each ImageAction is keyed by one of the toolbar id
 * strings, which picks its icon, its text and its branch in run.
 */
package udms.tools.gui.dialog.blob.image;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.dialog.blob.BlobDialog;
import udms.tools.gui.util.ImageManager;

public class ImageDialog extends BlobDialog {

	public ImageDialog(Shell parentShell, String filePath, String fileName) {
		super(parentShell, filePath, fileName);

	}

	/**
	 * Each id string picks an action's icon, label and behaviour in ImageAction, and is also set
	 * as the JFace action id.
	 */
	private final String ZOOM_IN = "toolbar.zoomin";
	private final String ZOOM_OUT = "toolbar.zoomout";
	private final String FIT = "toolbar.fit";
	private final String ROTATE = "toolbar.rotate";
	private final String ORIGINAL = "toolbar.original";
	
	private class ImageAction extends Action implements ActionFactory.IWorkbenchAction {

		private String id;

		/**
		 * An id that matches none of the five constants yields a null icon here, and likewise a
		 * null tip in getTipText.
		 */
		private ImageDescriptor getIcon(String id) {
			ImageDescriptor icon = null;
			if(id.equals(ZOOM_IN)) {
				icon = ImageManager.getImageDescriptor("icons/zoomIn.gif");
			}
			if(id.equals(ZOOM_OUT)) {
				icon = ImageManager.getImageDescriptor("icons/zoomOut.gif");
			}
			if(id.equals(FIT)) {
				icon = ImageManager.getImageDescriptor("icons/fit.gif");
			}
			if(id.equals(ROTATE)) {
				icon = ImageManager.getImageDescriptor("icons/rotate.gif");
			}
			if(id.equals(ORIGINAL)) {
				icon = ImageManager.getImageDescriptor("icons/original.gif");
			}
			return icon;
		}

		private String getTipText(String id) {
			String tip = null;
			if(id.equals(ZOOM_IN)) {
				tip = "Zoom In";
			}
			if(id.equals(ZOOM_OUT)) {
				tip = "Zoom Out";
			}
			if(id.equals(FIT)) {
				tip = "Fit Window";
			}
			if(id.equals(ROTATE)) {
				tip = "Rotate";
			}
			if(id.equals(ORIGINAL)) {
				tip = "Original Size";
			}
			return tip;
		}

		public ImageAction(String id) {
			this.id = id;
			setId(id);
			setText(getTipText(id));
			setToolTipText(getTipText(id));
			setImageDescriptor(getIcon(id));
			setEnabled(true);
		}

		@Override
		public void run() {
			// Every button does nothing until the canvas has a source image, so no branch below
			// runs on an empty canvas.
			if (imageCanvas.getSourceImage() == null)
				return;
			if (id.equals(ZOOM_IN)) {
				imageCanvas.zoomIn();
				return;
			}
			if (id.equals(ZOOM_OUT)) {
				imageCanvas.zoomOut();
				return;
			} 
			if (id.equals(FIT)) {
				imageCanvas.fitCanvas();
				return;
			}
			if (id.equals(ROTATE)) {
				ImageData src = imageCanvas.getImageData();
				if (src == null) return;
				// The copy needs its own palette of the same kind: a direct palette is rebuilt
				// from the colour masks, an indexed one from its RGB list, so pixel values keep
				// their meaning in the result.
				PaletteData srcPal = src.palette;
				PaletteData destPal;
				if (srcPal.isDirect) {
					destPal = new PaletteData(srcPal.redMask, srcPal.greenMask, srcPal.blueMask);
				} else {
					destPal = new PaletteData(srcPal.getRGBs());
				}
				// rotate 90 degrees counter-clockwise
				ImageData dest = new ImageData(src.height, src.width, src.depth, destPal);
				// Width and height swap, and source pixel (i, j) goes to (j, width-1-i); for a 4x2
				// image the top-left pixel (0,0) lands at (0,3), the bottom-left of the 2x4
				// result.
				for (int i = 0; i < src.width; i++) {
					for (int j = 0; j < src.height; j++) {
						int pixel = src.getPixel(i, j);
						dest.setPixel(j, src.width-1-i, pixel);
					}
				}
				imageCanvas.setImageData(dest);
				return;
			}
			if(id.equals(ORIGINAL)) {
				imageCanvas.showOriginal();
				return;
			}
		}

		@Override
		public void dispose() {
		}

	}

	protected void addTools() {
		IToolBarManager toolbar = new ToolBarManager(SWT.RIGHT | SWT.FLAT);
		
		toolbar.add(new ImageAction(ZOOM_IN));
		toolbar.add(new ImageAction(ZOOM_OUT));
		toolbar.add(new ImageAction(FIT));
		toolbar.add(new ImageAction(ROTATE));
		toolbar.add(new ImageAction(ORIGINAL));

		// The toolbar is wrapped as a contribution item and inserted at index 1 of the inherited
		// cool bar.
		ToolBarContributionItem toolBarContributionItem = new ToolBarContributionItem(toolbar, "ImageActions");
		toolBarContributionItem.fill(coolBar, 1);
		
	}

	private ImageCanvas imageCanvas;
	 
	 @Override
	protected Control createDialogArea(Composite parent) {
	  Composite container = (Composite) super.createDialogArea(parent);
	  // Created before addTools and hookListeners, so the field is already set when any action or
	  // wheel event reaches it.
	  imageCanvas = new ImageCanvas(blobContainer);
	  imageCanvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,1));
	  imageCanvas.loadImage(filePath);
	  addTools();
	  hookListeners();
	  return container;
	 }
	 
	 
	private void hookListeners() {
		getShell().addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseScrolled(MouseEvent e) {
				// Only a wheel count of exactly 3 or -3 zooms; scrolls reporting any other count
				// are ignored.
				if(e.count == 3) imageCanvas.zoomIn();
				if(e.count == -3) imageCanvas.zoomOut();
			}
		});
		
	}

}

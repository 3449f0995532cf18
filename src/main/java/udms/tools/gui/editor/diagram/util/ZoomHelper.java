/*
 * Sets up zooming and key bindings on a GEF graphical viewer using the editor's action registry.
 * configure must run the zoom setup first: it installs a scalable root edit part and registers
 * zoom in and out actions tied to its zoom manager, and the key bindings then fetch those actions
 * from the registry by id. The Delete binding likewise looks up a delete action the caller must
 * have registered.
 */
package udms.tools.gui.editor.diagram.util;

import java.util.ArrayList;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

public class ZoomHelper {

	public static void configure(GraphicalViewer graphicalViewer, ActionRegistry actionRegistry) {
		configureZoom(graphicalViewer, actionRegistry);
		configureZoomKeys(graphicalViewer, actionRegistry);
	}


	private static void configureZoom(GraphicalViewer graphicalViewer, ActionRegistry actionRegistry) {
		ScalableRootEditPart scalableRootEditPart = new ScalableRootEditPart();
		// This replaces the viewer's current root; the zoom manager used below belongs to this
		// root.
		graphicalViewer.setRootEditPart(scalableRootEditPart);
		
		ZoomManager zoomManager = scalableRootEditPart.getZoomManager();
		
		IAction zoomIn = new ZoomInAction(zoomManager);
		IAction zoomOut = new ZoomOutAction(zoomManager);
		actionRegistry.registerAction(zoomIn);
		actionRegistry.registerAction(zoomOut);
		
		// Zoom in and out step through these scales, 1 being actual size; from 1, one zoom in
		// gives 1.1.
		double[] zoomLevels = { 0.25, 0.50, 0.75, 0.8, 0.9, 1, 1.1, 1.2, 1.5, 2, 2.5, 3, 4, 5, 10, 20 };
		zoomManager.setZoomLevels(zoomLevels);
		
		ArrayList<String> zoomContributions = new ArrayList<>();
		zoomContributions.add(ZoomManager.FIT_ALL);
		zoomContributions.add(ZoomManager.FIT_HEIGHT);
		zoomContributions.add(ZoomManager.FIT_WIDTH);
		zoomManager.setZoomLevelContributions(zoomContributions);
	}


	private static void configureZoomKeys(GraphicalViewer graphicalViewer, ActionRegistry actionRegistry) {
		KeyHandler keyHandler = new KeyHandler();
		
		keyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, SWT.NONE), 
				actionRegistry.getAction(ActionFactory.DELETE.getId()));
		
		keyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, SWT.NONE), 
				actionRegistry.getAction(GEFActionConstants.ZOOM_IN));
		
		keyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT, SWT.NONE), 
				actionRegistry.getAction(GEFActionConstants.ZOOM_OUT));
		
		// Wheel turns with no modifier key zoom the viewer instead of scrolling it.
		graphicalViewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.NONE),
				MouseWheelZoomHandler.SINGLETON);

		graphicalViewer.setKeyHandler(keyHandler);
	}
}

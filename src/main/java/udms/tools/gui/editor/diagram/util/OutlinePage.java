/*
 * Provides the editor's outline page, a GEF tree viewer over the same canvas model as the
 * graphical editor. It shares that editor's edit domain, selection synchronizer, action registry
 * and key handler, so selections, commands and shortcuts act on one model. The page framework
 * calls init before createControl: init routes undo, redo and delete to the shared registry, and
 * createControl builds the tree, binds copy and paste and joins the synchronizer. dispose leaves
 * the synchronizer again. A helper can also draw a scrollable thumbnail of the graphical viewer's
 * printable layers.
 */
package udms.tools.gui.editor.diagram.util;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

import udms.tools.gui.editor.diagram.AppContextMenuProvider;
import udms.tools.gui.editor.diagram.editpart.tree.AppTreeEditPartFactory;
import udms.tools.gui.editor.diagram.model.CanvasModel;

public class OutlinePage extends ContentOutlinePage {
	private Composite com;
	private GraphicalViewer graphicalViewer;
	private DefaultEditDomain editDomain;
	private SelectionSynchronizer selectionSynchronizer;
	private ActionRegistry actionRegistry;
	private KeyHandler keyHandler;
	private CanvasModel canvas;
	private ScrollableThumbnail thumbnail;
	private DisposeListener disposeListener;

	/**
	 * The tree viewer handed to the superclass is created here but gets no SWT control until
	 * createControl runs.
	 */
	public OutlinePage(GraphicalViewer graphicalViewer,
			DefaultEditDomain editDomain,
			SelectionSynchronizer selectionSynchronizer,
			ActionRegistry actionRegistry, KeyHandler keyHandler, CanvasModel canvas) {
		super(new TreeViewer());
		this.graphicalViewer = graphicalViewer;
		this.editDomain = editDomain;
		this.selectionSynchronizer = selectionSynchronizer;
		this.actionRegistry = actionRegistry;
		this.keyHandler = keyHandler;
		this.canvas = canvas;
	}

	@Override
	public void createControl(Composite parent) {

		// The page's own composite wraps the tree control, and getControl returns this composite
		// rather than the tree.
		com = new Composite(parent, SWT.NONE);
		com.setLayout(new FillLayout());
		com.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// Viewer
		getViewer().createControl(com);
		// With the editor's edit domain, commands run from the tree go onto the same command stack
		// as commands run from the canvas.
		getViewer().setEditDomain(editDomain);
		// configure viewer
		getViewer().setEditPartFactory(new AppTreeEditPartFactory());
		if (canvas == null) {
			System.out.println("canvas == null");
		}
		// setContents builds the tree parts through the edit part factory, so the factory has to
		// be set before this call.
		getViewer().setContents(canvas);
		// sync with viewer
		selectionSynchronizer.addViewer(getViewer());

		IActionBars actionBars = getSite().getActionBars();
		// Copy and Paste
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),
				actionRegistry.getAction(ActionFactory.COPY.getId()));
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(),
				actionRegistry.getAction(ActionFactory.PASTE.getId()));

	}

	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		IActionBars actionBars = getSite().getActionBars();
		// delegate it to the canvas graphical editor part
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
				actionRegistry.getAction(ActionFactory.UNDO.getId()));
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(),
				actionRegistry.getAction(ActionFactory.REDO.getId()));
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(),
				actionRegistry.getAction(ActionFactory.DELETE.getId()));

		// Refreshes the action bars so the handlers just bound take effect.
		actionBars.updateActionBars();

		// The viewer already exists because the constructor created it, so the key handler and
		// context menu can be attached before any control is built.
		getViewer().setKeyHandler(keyHandler);
		ContextMenuProvider provider = new AppContextMenuProvider(getViewer(),
				actionRegistry);
		getViewer().setContextMenu(provider);
	}

	/**
	 * return composite
	 */
	@Override
	public Control getControl() {

		return com;
	}

	/**
	 * dispose
	 */
	@Override
	public void dispose() {
		// disconnect
		selectionSynchronizer.removeViewer(getViewer());
		selectionSynchronizer.removeViewer(getViewer());
		if (graphicalViewer.getControl() != null
				&& !graphicalViewer.getControl().isDisposed()) {
		}

		// The tree leaves the selection synchronizer before the superclass disposes the page, so
		// canvas selections no longer reach a disposed viewer.
		super.dispose();
	}

	/**
	 * Draws a miniature of the graphical viewer on a bordered canvas inside the page composite, so
	 * com must already exist. The casts require the root edit part to be a ScalableRootEditPart
	 * whose figure is a Viewport.
	 */
	private void createThumbnail() {
		Canvas canvas = new Canvas(com, SWT.BORDER);

		LightweightSystem lws = new LightweightSystem(canvas);
		// root
		thumbnail = new ScrollableThumbnail(
				(Viewport) ((ScalableRootEditPart) graphicalViewer
						.getRootEditPart()).getFigure());
		// source
		thumbnail
				.setSource(((ScalableRootEditPart) graphicalViewer
						.getRootEditPart())
						.getLayer(LayerConstants.PRINTABLE_LAYERS));
		lws.setContents(thumbnail);

		// When the graphical viewer's control is disposed, the thumbnail is deactivated and
		// cleared; the null check makes a repeated event harmless.
		disposeListener = new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {

				if (thumbnail != null) {
					thumbnail.deactivate();
					thumbnail = null;
				}
			}

		};
		graphicalViewer.getControl().addDisposeListener(disposeListener);
	}
}

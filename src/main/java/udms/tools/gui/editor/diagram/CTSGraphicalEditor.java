/*
 * Hosts a GEF diagram editor with a flyout palette for CTS relation diagrams, and exposes static
 * helpers that let other classes read and change the diagram of whichever editor last took focus.
 * Each instance keeps its own canvas and namespace. setFocus copies them into the shared static
 * fields that getAllCTSModels, getNewCTSModels, getNewCTSBeans, addCTS and removeCTS work on. The
 * canvas is built in initializeGraphicalViewer after init has cleared the static one. Saving
 * points the statics at this editor while CreateCTSAction.CreateModels runs, and dirty state comes
 * from the command stack and is announced on every stack change.
 */
package udms.tools.gui.editor.diagram;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

import udms.tools.gui.editor.diagram.action.AddExistingCTSAction;
import udms.tools.gui.editor.diagram.action.CreateCTSAction;
import udms.tools.gui.editor.diagram.editpart.AppEditPartFactory;
import udms.tools.gui.editor.diagram.listener.AppTemplateTransferDropTargetListener;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;
import udms.tools.gui.editor.diagram.util.ContentFactory;
import udms.tools.gui.editor.diagram.util.OutlinePage;
import udms.tools.gui.editor.diagram.util.PaletteFactory;
import udms.tools.gui.editor.diagram.util.PalettePreferences;
import udms.tools.gui.editor.diagram.util.ZoomHelper;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.util.ExceptionHelper;

/**
 * @description CTS关系图对应的编辑器
 */
public class CTSGraphicalEditor extends GraphicalEditorWithFlyoutPalette {

	/** 关系图编辑器的id */
	public static final String ID = "udms.tools.gui.CTSGraphicalEditor";

	/**
	 * Shared by all instances; init copies it into editorNamespace, so the value set before an
	 * editor opens becomes that editor's namespace.
	 */
	private static String selectedNamespace = null;
	private CTSEditorInput ctsInput;

	/**
	 * 设置用户目前选中的namespace
	 */
	public static void setNamespace(String namespaceName) {
		selectedNamespace = namespaceName;
	}

	/**
	 * 获得用户目前选的namespace的名字
	 */
	public static String getNamespace() {
		return selectedNamespace;
	}

	public static CanvasModel getCanvas(){
		return canvas;
	}
	/**
	 * Canvas of the focused editor; it is null between init and initializeGraphicalViewer, and the
	 * static helpers below read or change it.
	 */
	private static CanvasModel canvas = null;

	/** this editor's own canvas and namespace; the static ones follow the editor that has the focus */
	private CanvasModel editorCanvas;
	private String editorNamespace;

	private KeyHandler keyHandler;

	/**
	 * 获得新建的CTS对应的CTSBean
	 * 
	 * @return ctsBeans
	 */
	public static List<CTSBean> getNewCTSBeans() {
		// Each editing model is converted to its bean in the same order; with no canvas the result
		// is an empty list.
		List<CTSModel> newCTSModels = getNewCTSModels();
		List<CTSBean> ctsBeans = new ArrayList<CTSBean>();
		for (CTSModel c : newCTSModels) {
			ctsBeans.add(c.getBean());
		}
		return ctsBeans;
	}

	/**
	 * 获得当前编辑器中的所有的CTSModel
	 * 
	 * @return ctsModels
	 */
	public static List<CTSModel> getAllCTSModels() {
		// When no editor has built a canvas yet, an empty list is returned instead of failing.
		if(canvas == null){
			return new ArrayList<CTSModel>();
		}
		List<CTSModel> ctsModels = new ArrayList<CTSModel>();
		// Only CTSModel children are kept; other model types on the canvas are skipped.
		for (AbstractModel m : canvas.getChildrenArray()) {
			if (m instanceof CTSModel) {
				ctsModels.add((CTSModel) m);
			}
		}
		return ctsModels;
	}

	/**
	 * 获得处于编辑状态（新建）的CTSModel
	 * 
	 * @return ctsModels
	 */
	public static List<CTSModel> getNewCTSModels() {
		List<CTSModel> allCTSModels = getAllCTSModels();
		List<CTSModel> newCTSModels = new ArrayList<CTSModel>();
		for (CTSModel c : allCTSModels) {
			// A model counts as new exactly when isEditing() returns true.
			if (c.isEditing()) {
				newCTSModels.add(c);
			}
		}
		return newCTSModels;
	}

	/**
	 * 添加cts
	 */
	public static void addCTS(CTSModel ctsModel){
		// Needs a non-null static canvas; called before any editor has initialized its viewer, it
		// throws NullPointerException.
		canvas.addChild(ctsModel);
	}
	
	/**
	 * 删除cts
	 */
	public static void removeCTS(CTSModel ctsModel){
		// Same precondition as addCTS: a canvas must already exist.
		canvas.removeChild(ctsModel);
	}
	
	/**
	 * 构造函数
	 */
	public CTSGraphicalEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// The cast requires the input to be a CTSEditorInput; any other input type throws
		// ClassCastException during init.
		ctsInput = (CTSEditorInput)input; 
		// Clearing the shared canvas makes initializeGraphicalViewer build a fresh one for this
		// editor instead of reusing the previously focused editor's canvas.
		canvas = null;
		// The namespace chosen before opening is captured here, so later changes to the static
		// value do not affect this editor.
		editorNamespace = selectedNamespace;
	}

	@Override
	public void setFocus() {
		// Restores the shared fields to this editor's values so the static helpers act on the
		// diagram the user is looking at.
		canvas = editorCanvas;
		selectedNamespace = editorNamespace;
		super.setFocus();
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// The focused editor's values are kept so that saving this editor while another one has
		// focus leaves the shared state as it was.
		CanvasModel focused = canvas;
		String focusedNamespace = selectedNamespace;
		canvas = editorCanvas;
		selectedNamespace = editorNamespace;
		try {
			// CreateModels runs while the static canvas and namespace refer to this editor.
			CreateCTSAction.CreateModels();
			// Only reached when creation succeeds, so on failure the editor stays dirty and the
			// error is shown to the user.
			getCommandStack().markSaveLocation();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionHelper.openError("Create models failed", e);
		} finally {
			canvas = focused;
			selectedNamespace = focusedNamespace;
		}
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();

		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new AppEditPartFactory());

		ZoomHelper.configure(viewer, getActionRegistry());

		configureScrollBar();

		configureMenu();
	}

	/**
	 * 设置编辑器窗口的scroll bar
	 */
	private void configureScrollBar() {
		GraphicalViewer viewer = getGraphicalViewer();

		FigureCanvas c = (FigureCanvas) viewer.getControl();
		c.setScrollBarVisibility(FigureCanvas.AUTOMATIC);
	}

	/**
	 * 设置编辑器窗口中鼠标右键弹出的菜单
	 */
	private void configureMenu() {
		GraphicalViewer viewer = getGraphicalViewer();
		ContextMenuProvider provider = new AppContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == ZoomManager.class) {
			return ((ScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		} else if (type == IContentOutlinePage.class) {
			// A new outline page is created on each request and is given editorCanvas, so it shows
			// this editor's diagram even when another editor has focus.
			return new OutlinePage(getGraphicalViewer(), getEditDomain(), getSelectionSynchronizer(), getActionRegistry(),
					keyHandler, editorCanvas);
		} else {
			return super.getAdapter(type);
		}
	}

	@Override
	protected void initializeGraphicalViewer() {
		GraphicalViewer viewer = getGraphicalViewer();
		// Because init nulled the shared canvas, this normally creates a new canvas from the
		// input's CTS; the flags (true, false) are passed unchanged to ContentFactory.
		if(canvas == null){
			canvas = ContentFactory.createCanvas(ctsInput.getCTS(), true,false);
		}
		// Remembering the canvas lets setFocus and doSave put it back into the static field later.
		editorCanvas = canvas;
		viewer.setContents(canvas);
		// Receives palette drags so dropped entries create elements on this canvas.
		viewer.addDropTargetListener(new AppTemplateTransferDropTargetListener(viewer));
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		return PaletteFactory.createPalette();
	}

	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			protected void configurePaletteViewer(PaletteViewer viewer) {
				super.configurePaletteViewer(viewer);
				// create a drag source listener for this palette viewer
				// together with an appropriate TransferDropTargetListener,
				// this will enable model element creation by dragging
				// entries from the palette into the editor
				viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
			}
		};
	}

	@Override
	protected FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() {
		return new PalettePreferences();
	}

	@Override
	public void createActions() {
		super.createActions();

		ActionRegistry registry = getActionRegistry();
		IAction action = null;

		action = new AddExistingCTSAction(this);
		registry.registerAction(action);
		// Adding the id to the selection actions makes the editor refresh the action's enabled
		// state whenever the selection changes.
		getSelectionActions().add(action.getId());
	}

	/**
	 * 关系图编辑器不支持Save As
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * 判断编辑器中存储的模型数据是否有改变，以决定其中的保存按钮是否被激活
	 */
	@Override
	public boolean isDirty() {
		CommandStack stack = getCommandStack();
		stack.getCommands();

		// Dirty means the command stack has moved since the last markSaveLocation, which doSave
		// sets only after a successful save.
		return getCommandStack().isDirty();
	}

	@Override
	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);

		// Firing PROP_DIRTY after every stack change lets the workbench re-query isDirty and
		// update the save button and tab marker.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
}

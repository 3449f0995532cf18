/*
 * Shows a CTS structure diagram or a namespace diagram in a GEF editor without a palette. The
 * editor input decides both the tab title and which canvas ContentFactory builds. The viewer gets
 * the same edit part factory, zoom setup and drop listener as the relation editor, but its own
 * context menu, and the one extra action saves the diagram as an image. doSave is empty, so
 * nothing done here is persisted.
 */
package udms.tools.gui.editor.diagram;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

import udms.tools.gui.editor.diagram.action.SaveImageAction;
import udms.tools.gui.editor.diagram.editpart.AppEditPartFactory;
import udms.tools.gui.editor.diagram.listener.AppTemplateTransferDropTargetListener;
import udms.tools.gui.editor.diagram.util.ContentFactory;
import udms.tools.gui.editor.diagram.util.ZoomHelper;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.editor.input.NamespaceEditorInput;

/**
 * @description CTS结构图对应的编辑器
 */
public class CTSStructureGraphicalEditor extends GraphicalEditor {

	/** 结构图编辑器的id */
	public static final String ID = "udms.tools.gui.CTSStructureGraphicalEditor";

	/**
	 * 构造函数
	 */
	public CTSStructureGraphicalEditor() {
		// 设置编辑器的EditDomain
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	public String getTitle() {
		IEditorInput input = getEditorInput();
		// Namespace input is checked first; an input of neither type yields an empty title.
		if (input instanceof NamespaceEditorInput) {
			return ((NamespaceEditorInput) input).getName();
		} else {
			if (input instanceof CTSEditorInput) {
				return ((CTSEditorInput) input).getName();
			} else {
				return "";
			}
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// 在tab的标题区域显示这个编辑器标题的名字
		setTitle(this.getTitle());
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// do nothing
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();

		GraphicalViewer viewer = getGraphicalViewer();

		// 设置scroll bar
		FigureCanvas c = (FigureCanvas) viewer.getControl();
		c.setScrollBarVisibility(FigureCanvas.AUTOMATIC);

		viewer.setEditPartFactory(new AppEditPartFactory());

		ZoomHelper.configure(viewer, getActionRegistry());

		configureMenu();
	}

	protected void initializeGraphicalViewer() {
		GraphicalViewer viewer = getGraphicalViewer();
		// Contents are set before the drop listener is added; if building the canvas fails, the
		// viewer is left without contents.
		setContents();
		// 设置可以接受拖拽而来的元素
		viewer.addDropTargetListener(new AppTemplateTransferDropTargetListener(viewer));
	}

	/**
	 * 设置编辑器中显示的内容
	 */
	private void setContents() {
		GraphicalViewer viewer = getGraphicalViewer();
		try {
			IEditorInput input = getEditorInput();
			if (input instanceof CTSEditorInput) {
				// The flags (false, true) are passed unchanged to ContentFactory and are the
				// reverse of the relation editor's (true, false).
				viewer.setContents(ContentFactory.createCanvas(((CTSEditorInput) input).getCTS(), false, true));
			}
			if (input instanceof NamespaceEditorInput) {
				// Namespace input uses the one-argument overload; any other input type sets no
				// contents.
				viewer.setContents(ContentFactory.createCanvas(((NamespaceEditorInput) input).getNamespace()));
			}
		} catch (Exception e) {
			// Failures are only printed, so the editor still opens, with an empty diagram.
			e.printStackTrace();
		}
	}

	/**
	 * 设置编辑器中鼠标右键弹出的菜单
	 */
	private void configureMenu() {
		GraphicalViewer viewer = getGraphicalViewer();
		ContextMenuProvider provider = new StructContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
	}

	public ScalableRootEditPart getRootPart() {
		// Public so code outside the editor can reach the root part; the cast assumes a
		// ScalableRootEditPart root, as getAdapter also does.
		return (ScalableRootEditPart) getGraphicalViewer().getRootEditPart();
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == ZoomManager.class) {
			return ((ScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		}
		return super.getAdapter(type);
	}

	@Override
	public void createActions() {
		super.createActions();

		ActionRegistry registry = getActionRegistry();
		IAction action = null;

		action = new SaveImageAction(this);
		registry.registerAction(action);
		// Registered as a selection action so its enabled state is updated on selection changes.
		getSelectionActions().add(SaveImageAction.ID);
	}

	/**
	 * 该方法用于获得ActionRegistry
	 * 
	 * @return actionRegistry 存储各种Action的map
	 */
	public ActionRegistry getAppActionRegistry() {
		// Exposes the protected getActionRegistry to other classes.
		return getActionRegistry();
	}
}

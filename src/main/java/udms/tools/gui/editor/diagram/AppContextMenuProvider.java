package udms.tools.gui.editor.diagram;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.editor.diagram.action.AddExistingCTSAction;

/**
 * The context menu of the CTS graphical editor and of its outline.
 */
public class AppContextMenuProvider extends ContextMenuProvider {

	private ActionRegistry registry;

	public AppContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		this.registry = registry;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		GEFActionConstants.addStandardActionGroups(menu);
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId());
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId());
		add(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId());
		add(menu, GEFActionConstants.GROUP_REST, AddExistingCTSAction.Id);
	}

	/**
	 * Adds the registered action of the given id to a group of the menu.
	 */
	protected void add(IMenuManager menu, String group, String actionId) {
		menu.appendToGroup(group, registry.getAction(actionId));
	}
}

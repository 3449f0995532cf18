/*
 * Builds the structure editor's context menu from the given action registry: zoom in and zoom out
 * in the view group, and the save-image action in the save group. It replaces, rather than
 * extends, the undo, redo, delete and add entries of AppContextMenuProvider.
 */
package udms.tools.gui.editor.diagram;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;

import udms.tools.gui.editor.diagram.action.SaveImageAction;

/**
 * The context menu of the CTS structure editor: zoom and save as image.
 */
public class StructContextMenuProvider extends AppContextMenuProvider {

	public StructContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer, registry);
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		// The standard groups must exist before add appends to GROUP_VIEW and GROUP_SAVE.
		GEFActionConstants.addStandardActionGroups(menu);
		add(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.ZOOM_IN);
		add(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.ZOOM_OUT);
		add(menu, GEFActionConstants.GROUP_SAVE, SaveImageAction.ID);
	}
}

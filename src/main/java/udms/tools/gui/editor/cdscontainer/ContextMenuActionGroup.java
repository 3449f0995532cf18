/*
 * Builds the right-click menu for the CDS table. fillContextMenu adds a delete action bound to the
 * container and the viewer, then creates the menu on the table and attaches it.
 */
package udms.tools.gui.editor.cdscontainer;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.actions.ActionGroup;

public class ContextMenuActionGroup extends ActionGroup {

	private TableViewer tv;
	private CDSContainer cdsContainer;

	public ContextMenuActionGroup(CDSContainer cdsContainer, TableViewer tv) {
		this.tv=tv;
		this.cdsContainer=cdsContainer;
	}

	public void fillContextMenu(IMenuManager mgr) {
		// The cast assumes the caller passes a MenuManager, because only that class offers
		// createContextMenu; any other IMenuManager throws ClassCastException.
		MenuManager menuManager = (MenuManager)mgr;
		menuManager.add(new DeleteCDSAction(cdsContainer, tv));
		Table table = tv.getTable();
		Menu menu = menuManager.createContextMenu(table);
		table.setMenu(menu);
	}
}

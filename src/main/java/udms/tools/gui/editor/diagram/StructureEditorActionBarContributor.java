/*
 * Supplies the GEF action-bar contributor for the structure editor. Its build, global-key and
 * toolbar hooks are empty, so it adds no actions of its own.
 */
package udms.tools.gui.editor.diagram;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;

/**
 * @description StructureEditor的action组
 */
public class StructureEditorActionBarContributor extends ActionBarContributor {
	private IAction saveImageAction;

	@Override
	protected void buildActions() {
	}

	@Override
	protected void declareGlobalActionKeys() {
	}

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
	}
}

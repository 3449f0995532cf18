package udms.tools.gui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective for graphical editor
 */
public class GraphicalEditorPerspective implements IPerspectiveFactory {

	/** The perspective ID*/
	public static final String ID = "udms.tools.gui.editCTSPerspective"; //$NON-NLS-1$
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);	
	}

}

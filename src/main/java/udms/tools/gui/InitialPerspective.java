/*
 * Defines the starting perspective by making the editor area visible; no views or other layout
 * parts are added here.
 */
package udms.tools.gui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The initial perspective
 */

public class InitialPerspective implements IPerspectiveFactory {

	/** The perspective ID*/
	public static final String ID = "udms.tools.gui.perspective"; //$NON-NLS-1$
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}

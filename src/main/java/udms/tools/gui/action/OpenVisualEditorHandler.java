/*
 * Opens the CTS graphical editor on a fresh, empty model, then switches to the graphical editor
 * perspective and shows the outline and property views; any navigator-selected namespace is handed
 * to the editor class statically first.
 */
package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.PlatformUI;

import udms.tools.gui.Activator;
import udms.tools.gui.GraphicalEditorPerspective;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.command.ModelCreationFactory;
import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.util.NavigatorSelectionHelper;

/**
 * The open CTS graphical editor handler
 */
public class OpenVisualEditorHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		String ns = NavigatorSelectionHelper.getSelectedNamespace();
		// Only a non-null selection is passed to the editor class, so with nothing selected no
		// namespace is set and the editor class is left as it was.
		if(ns != null)
			CTSGraphicalEditor.setNamespace(ns);
		
		Activator.openEditor(createCTSInput(), "udms.tools.gui.CTSGraphicalEditor"); //$NON-NLS-1$
				
		// Open and show necessary views
		try {
			PlatformUI.getWorkbench().showPerspective(GraphicalEditorPerspective.ID, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
			Activator.showView("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$
			Activator.showView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
			
		} catch (Exception e) {
			// Failures in switching perspective or showing views are printed and swallowed, so the
			// editor opened above stays open and the handler still returns normally.
			e.printStackTrace();
		} 
		
		return null;
	}
		

	/**
	 * Create an empty CTS input
	 * 
	 * @return the new CTS editor input
	 */
	private CTSEditorInput createCTSInput() {
		return new CTSEditorInput(ModelCreationFactory.newCTSBean());
	}
}

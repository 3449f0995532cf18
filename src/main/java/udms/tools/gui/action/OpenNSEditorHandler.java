/*
 * Opens the namespace structure editor for the namespace currently selected in the navigator
 * whenever the command runs.
 */
package udms.tools.gui.action;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

import udms.tools.gui.Activator;
import udms.tools.gui.editor.input.NamespaceEditorInput;
import udms.tools.gui.util.NavigatorSelectionHelper;

/**
 * The open namespace structure editor handler
 */
public class OpenNSEditorHandler extends AbstractHandler implements IHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Read at execution time and passed on without checks; the editor input gets whatever the
		// helper returns.
		String namespace = NavigatorSelectionHelper.getSelectedNamespace();
		Activator.openEditor(new NamespaceEditorInput(namespace), "udms.tools.gui.CTSStructureGraphicalEditor");
		return null;
	}

}

/*
 * Shows a FeatureTypeEditorInput on a single FeatureTypeFormPage and names the editor tab after
 * the input. Both save methods do nothing and Save As is refused.
 */
package udms.tools.gui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

import udms.tools.gui.editor.input.FeatureTypeEditorInput;

/**
 * Read-only editor of a FeatureType.
 */
public class FeatureTypeEditor extends FormEditor {

	@Override
	protected void addPages() {
		FeatureTypeEditorInput input = (FeatureTypeEditorInput) getEditorInput();
		try {
			addPage(new FeatureTypeFormPage(this, input));
		} catch (PartInitException e) {
			// If the page fails to initialise, the trace is only printed and the part name is
			// still set.
			e.printStackTrace();
		}
		setPartName(input.getName());
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}

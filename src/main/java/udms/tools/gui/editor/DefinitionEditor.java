/*
 * Opens an analysis or index definition read-only as a form editor with one page, chosen by the
 * definition's type and titled after the input's name. doSave and doSaveAs do nothing.
 */
package udms.tools.gui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

import udms.tools.gui.editor.input.DefinitionEditorInput;
import udms.tools.gui.model.bean.AnalysisBean;

/**
 * Read-only editor of an analysis or index definition.
 */
public class DefinitionEditor extends FormEditor {

	@Override
	protected void addPages() {
		DefinitionEditorInput input = (DefinitionEditorInput) getEditorInput();
		try {
			// Any definition that is not an AnalysisBean, including null, gets the index page.
			if (input.getDefinition() instanceof AnalysisBean)
				addPage(new AnalysisDefinitionFormPage(this, input));
			else
				addPage(new IndexDefinitionFormPage(this, input));
		} catch (PartInitException e) {
			// A failed page is only printed, and the part name is still set below.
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

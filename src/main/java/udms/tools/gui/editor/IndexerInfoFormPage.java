/*
 * Indexer info page that reuses the inherited plugin form and loads its input once that form is
 * built.
 */
package udms.tools.gui.editor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

import udms.tools.gui.editor.input.PluginEditorInput;

public class IndexerInfoFormPage extends PluginInfoFormPage {

	public IndexerInfoFormPage(FormEditor editor, PluginEditorInput pluginInput) {
		super(editor, pluginInput);
	}
	
	protected void setInput() {
		super.setInput();
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		// Runs after the inherited controls exist, so the input has widgets to fill.
		setInput();
	}
}

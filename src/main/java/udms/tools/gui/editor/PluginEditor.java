/*
 * Opens a plugin's information read-only, with one form page chosen by the plugin's type:
 * analyzer, indexer, or the searcher page for anything else. The tab is named after the input, and
 * saving does nothing.
 */
package udms.tools.gui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

import udms.tools.gui.editor.input.PluginEditorInput;
import udms.tools.gui.model.bean.AnalyzerBean;
import udms.tools.gui.model.bean.IndexerBean;
import udms.tools.gui.model.bean.PluginBean;

/**
 * Read-only editor of an analysis, index or search plugin.
 */
public class PluginEditor extends FormEditor {

	@Override
	protected void addPages() {
		PluginEditorInput input = (PluginEditorInput) getEditorInput();
		PluginBean plugin = input.getPluginInfo();
		try {
			// The analyzer check comes first. Any bean that is neither an AnalyzerBean nor an
			// IndexerBean, null included, falls through to the searcher page.
			if (plugin instanceof AnalyzerBean)
				addPage(new AnalyzerInfoFormPage(this, input));
			else if (plugin instanceof IndexerBean)
				addPage(new IndexerInfoFormPage(this, input));
			else
				addPage(new SearcherInfoFormPage(this, input));
		} catch (PartInitException e) {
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

/*
 * Text editor for command files that shows line numbers on its ruler and uses the command viewer
 * configuration. Each input gets a fresh document provider, chosen by input type, before the base
 * editor loads it.
 */
package udms.tools.gui.editor.cmdeditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * The Class CMDEditor.
 */
public class CMDEditor extends TextEditor {

	public CMDEditor() {
		super();

		// Set in the constructor so the configuration is in place before the editor creates its
		// viewer.
		setSourceViewerConfiguration(new CMDConfiguration());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.editors.text.TextEditor#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Workspace file inputs get a CMDTextFileDocumentProvider, and any other input yields null.
	 */
	private IDocumentProvider createDocumentProvider(IEditorInput input) {
		if (input instanceof IFileEditorInput)
			return new CMDTextFileDocumentProvider();
		else
			return null;
	}

	@Override
	protected final void doSetInput(IEditorInput input) throws CoreException {
		IDocumentProvider documentProvider = createDocumentProvider(input);
		// The provider must be installed before super.doSetInput, which uses it to load the
		// document.
		setDocumentProvider(documentProvider);
		super.doSetInput(input);
	}

	protected CompositeRuler createCompositeRuler() {
		CompositeRuler ruler = new CompositeRuler();
		// Decorator position 0 puts line numbers in the leftmost ruler column.
		ruler.addDecorator(0, new LineNumberRulerColumn());
		return ruler;
	}
}

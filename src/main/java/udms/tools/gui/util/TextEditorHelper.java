/*
 * Builds a ready-to-use JFace source viewer with a border and both scrollbars. It is configured,
 * given a new empty Document, and laid out to fill its grid cell.
 */
package udms.tools.gui.util;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TextEditorHelper {
	private TextEditorHelper() {
	}

	/**
	 * Creates a configured source viewer on an empty document, filling the
	 * parent's grid cell.
	 */
	public static SourceViewer createTextEditor(Composite parent, SourceViewerConfiguration configuration) {
		// A null vertical ruler means no line-number or annotation ruler is shown.
		SourceViewer viewer = new SourceViewer(parent, null, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.configure(configuration);
		viewer.setDocument(new Document());
		// This GridData takes effect only when the parent uses a GridLayout.
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		return viewer;
	}
}

/*
 * Shows the full text of a file in a source viewer inside the container that BlobDialog provides.
 * createDialogArea calls super first, because the viewer is placed in blobContainer. It then loads
 * the whole file into the viewer's document. Any read error is printed and leaves the document as
 * the viewer created it.
 */
package udms.tools.gui.dialog.blob;

import java.io.BufferedReader;
import java.io.FileReader;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.util.TextEditorHelper;

public class TextDialog extends BlobDialog {
	public TextDialog(Shell parentShell, String filePath, String fileName) {
		super(parentShell, filePath, fileName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);	//get blob container 
		SourceViewer sourceViewer=TextEditorHelper.createTextEditor(blobContainer, new SourceViewerConfiguration());
		IDocument document = sourceViewer.getDocument();
		try {
			String content=getDocContent();
			document.set(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parent;
	}

	/**
	 * Reads with FileReader, so the platform default charset applies, in chunks until read returns
	 * -1. For example, a file of 25000 chars is read as 10240, 10240 and 4520.
	 */
	private String getDocContent() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		StringBuilder dataBuilder = new StringBuilder();
		char[] buffer = new char[1024*10]; //10 KiloByte
		int num = 0;
		while(	(num = reader.read(buffer)) > 0) {
			dataBuilder.append(buffer, 0, num);
		}
		reader.close();
		return dataBuilder.toString();
	}
}

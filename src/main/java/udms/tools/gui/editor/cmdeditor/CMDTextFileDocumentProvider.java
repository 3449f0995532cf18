/*
 * Gives the document of each CMD file opened through this provider a FastPartitioner driven by
 * CMDPartitionScanner. The partitioner knows the STRING and KEYWORD content types.
 */
package udms.tools.gui.editor.cmdeditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

/**
 * Document provider of CMD files: partitions the documents with
 * {@link CMDPartitionScanner}.
 */
public class CMDTextFileDocumentProvider extends TextFileDocumentProvider {

	@Override
	protected FileInfo createFileInfo(Object element) throws CoreException {
		FileInfo info = super.createFileInfo(element);
		// The partitioner is attached only when the superclass produced a file info; otherwise
		// null is returned unchanged.
		if (info != null) {
			IDocument document = info.fTextFileBuffer.getDocument();
			IDocumentPartitioner partitioner = new FastPartitioner(new CMDPartitionScanner(),
					new String[] { CMDPartitionScanner.STRING, CMDPartitionScanner.KEYWORD });
			// connect computes the partitions of the existing text before the partitioner is
			// installed on the document.
			partitioner.connect(document);
			document.setDocumentPartitioner(partitioner);
		}
		return info;
	}
}

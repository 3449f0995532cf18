/*
 * On a double click, selects the text between the quotes enclosing the caret, trying double quotes
 * before single ones. Failing that, it selects the run of Java identifier characters around the
 * caret. Only the caret's line is examined.
 */
package udms.tools.gui.editor.cmdeditor;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextViewer;

/**
 * Double click selects the quoted string or the word under the caret.
 */
public class CMDDoubleClickStrategy implements ITextDoubleClickStrategy {

	@Override
	public void doubleClicked(ITextViewer viewer) {
		int offset = viewer.getSelectedRange().x;
		IDocument document = viewer.getDocument();
		if (offset < 0 || document == null)
			return;
		try {
			IRegion region = document.getLineInformationOfOffset(offset);
			String line = document.get(region.getOffset(), region.getLength());
			int pos = offset - region.getOffset();
			for (char quote : new char[] { '"', '\'' }) {
				int open = -1;
				// Toggles open on each quote before the caret, so an unpaired quote stays open. In
				// say "hi" "yo" with the caret at index 10, the quotes at 4 and 7 pair off and
				// open ends at 9.
				for (int i = line.indexOf(quote); i >= 0 && i < pos; i = line.indexOf(quote, i + 1))
					open = open < 0 ? i : -1;
				// The closing quote is the first one at or after the caret; in the example it is
				// at 12, which selects yo. An unclosed string falls through to word selection.
				int close = open < 0 ? -1 : line.indexOf(quote, pos);
				if (close >= 0) {
					viewer.setSelectedRange(region.getOffset() + open + 1, close - open - 1);
					return;
				}
			}
			int start = pos;
			int end = pos;
			// With the caret on punctuation or whitespace, start equals end, and an empty
			// selection is placed at the caret.
			while (start > 0 && Character.isJavaIdentifierPart(line.charAt(start - 1)))
				start--;
			while (end < line.length() && Character.isJavaIdentifierPart(line.charAt(end)))
				end++;
			viewer.setSelectedRange(region.getOffset() + start, end - start);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}

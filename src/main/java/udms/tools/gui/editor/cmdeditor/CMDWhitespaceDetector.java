package udms.tools.gui.editor.cmdeditor;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * The Class CMDWhitespaceDetector verify Whitespace
 */
public class CMDWhitespaceDetector implements IWhitespaceDetector {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.text.rules.IWhitespaceDetector#isWhitespace(char)
	 */
	public boolean isWhitespace(char c) {
		return Character.isWhitespace(c);
	}
}

/*
 * Word detector that accepts a character when it could belong to one of the given keywords,
 * treating upper-case input as its lower-case form.
 */
package udms.tools.gui.editor.cmdeditor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.rules.IWordDetector;

public class KeywordDetector implements IWordDetector {
	public KeywordDetector(List<String> keywords) {
		super();
		this.keywords = keywords;
	}

	private List<String> keywords = null;

	// @see
	// org.eclipse.jface.text.rules.IWordDetector#
	// isWordStart(char)
	public boolean isWordStart(char c) {
		// Only the input is case-folded, so matching works against lower-case keywords: with
		// "exec", both 'E' and 'e' start a word. Each keyword must be non-empty, because charAt(0)
		// is read.
		if (Character.isUpperCase(c))
			c = Character.toLowerCase(c);
		for (String keyword : keywords)
			if (c == keyword.charAt(0))
				return true;
		return false;
	}

	// @see
	// org.eclipse.jface.text.rules.IWordDetector#
	// isWordPart(char)
	public boolean isWordPart(char c) {
		if (Character.isUpperCase(c))
			c = Character.toLowerCase(c);
		// Any character found anywhere in any keyword continues a word. With "exec", for example,
		// 'x' and 'c' both qualify, so a scanned word can run longer than any single keyword.
		for (String keyword : keywords)
			if (keyword.indexOf(c) >= 0)
				return true;
		return false;
	}
}

/*
 * Builds a syntax-highlighting scanner for command text. It sets up a case-insensitive word rule
 * that gives the listed keywords the keyword style and other words the default colour, two
 * quoted-string rules that use the string style, and a whitespace rule. The scanner tries these
 * rules in list order. Styles are read from the syntax colour preferences once, in the
 * constructor.
 */
package udms.tools.gui.editor.cmdeditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;

import udms.tools.gui.Activator;
import udms.tools.gui.dialog.preferences.FontConfig;
import udms.tools.gui.dialog.preferences.SyntaxColorPage;
import udms.tools.gui.util.ColorConstants;
import udms.tools.gui.util.ColorManager;

/**
 * @description 词法分析器
 */
public class WordScanner extends RuleBasedScanner {
	public WordScanner(List<String> keywords) {
		// Each token keeps the attribute computed here, so later preference edits do not reach
		// this scanner.
		IToken keyword = new Token(getTextAttribute("keyword"));
		IToken string = new Token(getTextAttribute("string"));
		IToken other = new Token(new TextAttribute(ColorManager.getColor(ColorConstants.DEFAULT)));

		List<IRule> rules = new ArrayList<IRule>();

		// 用于关键字高亮的规则
		rules.add(getWordRule(keywords, keyword, other));

		// 字符串以引号包起来
		rules.add(new SingleLineRule("\"", "\"", string, '\\'));
		// The backslash is the escape character, so an escaped quote such as \' stays inside the
		// string and does not end it.
		rules.add(new SingleLineRule("'", "'", string, '\\'));

		// 空白符规则
		rules.add(new WhitespaceRule(new CMDWhitespaceDetector()));

		setRules(rules.toArray(new IRule[rules.size()]));
	}

	/**
	 * The colour and style of an element (keyword, string) as the syntax colour preferences give them.
	 */
	private static TextAttribute getTextAttribute(String element) {
		FontConfig font = SyntaxColorPage.getFontConfig(Activator.getDefault().getPreferenceStore(), element);
		// A disabled element falls back to the plain default colour with no style bits.
		if (!font.isEnabled())
			return new TextAttribute(ColorManager.getColor(ColorConstants.DEFAULT));
		// For example, a bold, underlined element gives SWT.BOLD | TextAttribute.UNDERLINE.
		int style = (font.isBold() ? SWT.BOLD : 0) | (font.isItalic() ? SWT.ITALIC : 0)
				| (font.isStrikethtough() ? TextAttribute.STRIKETHROUGH : 0) | (font.isUnderline() ? TextAttribute.UNDERLINE : 0);
		return new TextAttribute(ColorManager.getColor(font.getColor()), null, style);
	}

	/**
	 * 生成一个关键字高亮的规则
	 */
	private WordRule getWordRule(List<String> keywords, IToken keyword, IToken other) {
		// 非关键字的单词返回other
		WordRule rule = new WordRule(new KeywordDetector(keywords), other, true);
		// 添加各个关键字
		for (String k : keywords) {
			// The final true passed to WordRule makes these keyword lookups ignore case.
			rule.addWord(k, keyword);
		}
		return rule;
	}
}

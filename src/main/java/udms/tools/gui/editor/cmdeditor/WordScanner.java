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

import udms.tools.gui.util.ColorConstants;
import udms.tools.gui.util.ColorManager;

/**
 * @description 词法分析器
 */
public class WordScanner extends RuleBasedScanner {
	public WordScanner(List<String> keywords) {
		IToken keyword = new Token(new TextAttribute(ColorManager.getColor(ColorConstants.KEYWORD)));
		IToken string = new Token(new TextAttribute(ColorManager.getColor(ColorConstants.STRING)));
		IToken other = new Token(new TextAttribute(ColorManager.getColor(ColorConstants.DEFAULT)));

		List<IRule> rules = new ArrayList<IRule>();

		// 用于关键字高亮的规则
		rules.add(getWordRule(keywords, keyword, other));

		// 字符串以引号包起来
		rules.add(new SingleLineRule("\"", "\"", string, '\\'));
		rules.add(new SingleLineRule("'", "'", string, '\\'));

		// 空白符规则
		rules.add(new WhitespaceRule(new CMDWhitespaceDetector()));

		setRules(rules.toArray(new IRule[rules.size()]));
	}

	/**
	 * 生成一个关键字高亮的规则
	 */
	private WordRule getWordRule(List<String> keywords, IToken keyword, IToken other) {
		// 非关键字的单词返回other
		WordRule rule = new WordRule(new KeywordDetector(keywords), other, true);
		// 添加各个关键字
		for (String k : keywords) {
			rule.addWord(k, keyword);
		}
		return rule;
	}
}

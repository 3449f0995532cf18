/*
 * Declares the string and keyword partition type names used by CMDConfiguration. It also installs
 * its list of predicate rules into a rule-based partition scanner.
 */
package udms.tools.gui.editor.cmdeditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * The Class CMDPartitionScanner partition document into String/Keyword type
 */
public class CMDPartitionScanner extends RuleBasedPartitionScanner {
	/**
	 * These strings serve as the content-type ids that CMDConfiguration returns and binds to
	 * damager-repairers.
	 */
	public static final String STRING = "__string";
	public static final String KEYWORD = "__keyword";

	/**
	 * Instantiates a new CMD partition scanner.
	 */
	public CMDPartitionScanner() {
		super();

		IToken string = new Token(STRING);
		IToken keyword = new Token(KEYWORD);

		List<IPredicateRule> rules = new ArrayList<IPredicateRule>();

		// The array is sized to the list, so the scanner receives exactly the rules collected
		// above.
		setPredicateRules(rules.toArray(new IPredicateRule[rules.size()]));
	}
}

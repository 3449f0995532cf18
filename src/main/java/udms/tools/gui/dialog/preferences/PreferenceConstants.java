/*
 * Keys under which preference values are stored and looked up; the pages, the initializer and the
 * view must use these same strings or they read unrelated entries.
 */
package udms.tools.gui.dialog.preferences;

public class PreferenceConstants {

	/**
	 * P_PATH gets no default in PreferenceInitializer, unlike the three generic keys below it.
	 */
	public static final String P_PATH = "pathPreference";

	public static final String P_BOOLEAN = "booleanPreference";

	public static final String P_CHOICE = "choicePreference";

	public static final String P_STRING = "stringPreference";

	public static final String ENABLE_CONTENT_ASSIST = "enableContentAssist";

	public static final String ACTIVATION_DELAY = "activationDelay";
	
	/**
	 * Highlighting keys follow semanticHighlighting.<category>.<attribute>, and the colour entries
	 * hold an "r,g,b" string, as the defaults show.
	 */
	public static final String KEYWORD_ENABLE = "semanticHighlighting.keyword.enabled";
	public static final String KEYWORD_COLOR ="semanticHighlighting.keyword.color";
	public static final String KEYWORD_BOLD = "semanticHighlighting.keyword.bold";
	public static final String KEYWORD_ITALIC ="semanticHighlighting.keyword.italic";
	public static final String KEYWORD_STRIKETHROUGH = "semanticHighlighting.keyword.strikethrough";
	public static final String KEYWORD_UNDERLINE = "semanticHighlighting.keyword.underline";
	
	/**
	 * The same six attributes for string literals as for keywords above.
	 */
	public static final String STRING_ENABLE = "semanticHighlighting.string.enabled";
	public static final String STRING_COLOR ="semanticHighlighting.string.color";
	public static final String STRING_BOLD = "semanticHighlighting.string.bold";
	public static final String STRING_ITALIC ="semanticHighlighting.string.italic";
	public static final String STRING_STRIKETHROUGH = "semanticHighlighting.string.strikethrough";
	public static final String STRING_UNDERLINE = "semanticHighlighting.string.underline";
	
	
}

/*
 * Supplies the XML keyword strings from the gui_config xmlKeywords properties bundle. On first use
 * of the class, the static initializer passes the class to NLS.initializeMessages, which assigns
 * each public static String field the property whose key equals the field name. The three bind
 * methods then substitute arguments into such a string through NLS.bind.
 */
package udms.tools.gui.util.nls;

import org.eclipse.osgi.util.NLS;

public class Keywords extends NLS {
	/**
	 * NLS treats the dots as package separators, so this looks for
	 * gui_config/xmlKeywords.properties through the class loader of this class and prefers a
	 * locale-specific variant of that file when one exists.
	 */
	private static final String BUNDLE_NAME = "gui_config.xmlKeywords"; //$NON-NLS-1$

	/**
	 * Each field name doubles as its property key, so renaming a field means renaming the key too;
	 * the fields stay non-final because NLS writes them reflectively.
	 */
	public static String KW_NAMESPACE;
	public static String KW_CTS;
	public static String KW_FEATURE;
	public static String KW_FT;
	public static String KW_VALUE_TYPE;
	public static String KW_MIXIN;
	public static String KW_PRIMARY_KEY;
	public static String KW_NAME;
	public static String KW_MULTI_VALUE;
	public static String KW_HIERARCHICAL;
	public static String KW_LINK_CTS;
	
	public static String KW_DEFINITION;
	public static String KW_ANALYSIS_DEFINITION;
	public static String KW_DEFINITION_ID;
	public static String KW_PLUGIN_NAME;
	public static String KW_DEFINITION_CTS;
	public static String KW_RUN_METHOD;
	public static String KW_INPUT_MAP;
	public static String KW_OUTPUT_MAP;
	public static String KW_INPUT_FEATURE;
	public static String KW_PLUGIN_FEATURE;
	public static String KW_CTS_FEATURE;
	public static String KW_OUTPUT_FEATURE;
	public static String KW_INDEX_DEFINITION;
	public static String KW_INPUT_FEATURES;
	public static String KW_INPUT_FEATURE_NAME;
	
	public static String KW_PROPERTIES;
	public static String KW_PROPERTY;
	public static String KW_PROPERTY_NAME;
	public static String KW_PROPERTY_VALUE;
	public static String KW_PROPERTY_MODIFY;
	public static String KW_PROPERTY_DESC;
	
	
	static {
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, Keywords.class);
	}

	/**
	 * @param pattern
	 * @param binding
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object)
	 */
	public static String bind(String pattern, Object binding) {
		return NLS.bind(pattern, binding);
	}

	/**
	 * @param pattern
	 * @param binding1
	 * @param binding2
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	public static String bind(String pattern, Object binding1, Object binding2) {
		return NLS.bind(pattern, binding1, binding2);
	}

	/**
	 * @param pattern
	 * @param bindings
	 * @return
	 * @see org.eclipse.osgi.util.NLS#bind(java.lang.String, java.lang.Object[])
	 */
	public static String bind(String pattern, Object[] bindings) {
		return NLS.bind(pattern, bindings);
	}
}

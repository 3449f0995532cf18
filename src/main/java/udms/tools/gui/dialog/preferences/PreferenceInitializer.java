/*
 * Registers default values for the preference keys in the plugin store; a default only applies
 * while no explicit value has been saved for that key.
 */
package udms.tools.gui.dialog.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

import udms.tools.gui.Activator;

public class PreferenceInitializer extends	AbstractPreferenceInitializer 
{
	
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(PreferenceConstants.P_BOOLEAN, false);
		store.setDefault(PreferenceConstants.P_CHOICE, "choice2"); 
		store.setDefault(PreferenceConstants.P_STRING, "Default value");
		store.setDefault(PreferenceConstants.ENABLE_CONTENT_ASSIST, true);
		// Stored as the integer 300, yet the view and the page read this key as a string, which
		// the store returns as "300".
		store.setDefault(PreferenceConstants.ACTIVATION_DELAY, 300);
		
		store.setDefault(PreferenceConstants.KEYWORD_ENABLE, true);
		// Colours are comma-separated red, green and blue components, each from 0 to 255.
		store.setDefault(PreferenceConstants.KEYWORD_COLOR, "0,0,255");
		store.setDefault(PreferenceConstants.KEYWORD_BOLD, false);
		store.setDefault(PreferenceConstants.KEYWORD_ITALIC, false);
		store.setDefault(PreferenceConstants.KEYWORD_STRIKETHROUGH, false);
		store.setDefault(PreferenceConstants.KEYWORD_UNDERLINE, false);
	
		store.setDefault(PreferenceConstants.STRING_ENABLE, true);
		store.setDefault(PreferenceConstants.STRING_COLOR, "128,0,128");
		store.setDefault(PreferenceConstants.STRING_BOLD, false);
		store.setDefault(PreferenceConstants.STRING_ITALIC, false);
		store.setDefault(PreferenceConstants.STRING_STRIKETHROUGH, false);
		store.setDefault(PreferenceConstants.STRING_UNDERLINE, false);

		// Prints the effective value, which is false unless a saved value overrides the default.
		System.out.println(" PreferenceConstants.P_BOOLEAN = " + store.getBoolean(PreferenceConstants.P_BOOLEAN));
	}
}

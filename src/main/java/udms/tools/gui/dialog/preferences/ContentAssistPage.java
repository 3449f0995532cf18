/*
 * Preference page that edits the content-assist switch and the auto-activation delay in the
 * plugin's preference store; its field editors load and save those two keys, whose defaults come
 * from PreferenceInitializer.
 */
package udms.tools.gui.dialog.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import udms.tools.gui.Activator;

public class ContentAssistPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public ContentAssistPage() {
		super(GRID);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setPreferenceStore(store);
		setDescription("Configuration of content assistant.");
	}

	@Override
	public void createFieldEditors() {
		addField(new BooleanFieldEditor(PreferenceConstants.ENABLE_CONTENT_ASSIST, "Enable auto Activation",
				getFieldEditorParent()));
		// The delay is edited as free text, so whatever the user types is stored as a string with
		// no numeric check.
		addField(new StringFieldEditor(PreferenceConstants.ACTIVATION_DELAY, "Auto activation delay:",
				getFieldEditorParent()));

		
	}

	@Override
	public void init(IWorkbench workbench) {
	}

}

/*
 * Top-level page of the editor preferences that holds only a hint label and stores no values of
 * its own.
 */
package udms.tools.gui.dialog.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import udms.tools.gui.Activator;

public class EditorRootPage extends PreferencePage implements IWorkbenchPreferencePage {

	@Override
	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);

		label.setText("Expand the tree to edit preferences for a specific feature.");

		return container;
	}

	@Override
	public void init(IWorkbench workbench) {
		// Hides the Restore Defaults and Apply buttons, which have nothing to act on here; JFace
		// needs this call before the page's controls are created, and init runs before
		// createContents.
		noDefaultAndApplyButton();
		Activator plugin = Activator.getDefault();
		setPreferenceStore(plugin.getPreferenceStore());
	}
}

/*
 * View that shows the current auto-activation delay and follows changes to it. createPartControl
 * reads the stored value into a label and registers a store listener that rewrites the label
 * whenever that key changes. dispose unregisters the same listener. A colour selector with a fixed
 * starting colour is also shown and logs its change events to standard error.
 */
package udms.tools.gui.dialog.preferences;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

import udms.tools.gui.Activator;

public class PropertyValueView extends ViewPart {
	private Label label;
	/**
	 * Kept as a field so dispose can remove the exact instance that was added.
	 */
	private IPropertyChangeListener propertyChangeListener;

	public PropertyValueView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		String activationDelay = preferenceStore.getString(PreferenceConstants.ACTIVATION_DELAY);
		
		label = new Label(container, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText(activationDelay);
		
		propertyChangeListener = new IPropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// The store notifies about every key, so all other properties are ignored.
				if(PreferenceConstants.ACTIVATION_DELAY.equals(event.getProperty())) {
					label.setText(event.getNewValue().toString());
				}
			}
		};
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(propertyChangeListener);
		
		ColorSelector colorSelector = new ColorSelector(container);
		colorSelector.setColorValue(new RGB(22,211,105));
		
		// Fires when the user picks a colour; it prints the event and the selector's current value
		// and stores nothing.
		colorSelector.addListener(new IPropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				System.err.println("Property: " + event.getProperty());
					
				System.err.println("OldValue: " + event.getOldValue());
				
				System.err.println("NewValue: " + event.getNewValue());
				
				System.err.println(colorSelector.getColorValue());
				
			}
		});

	}

	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		// Removed before super.dispose so the store keeps no listener that would later write to a
		// disposed label.
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(propertyChangeListener);
		super.dispose();
	}
}

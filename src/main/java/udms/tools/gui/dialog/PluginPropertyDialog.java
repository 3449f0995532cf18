/*
 * Shows a modal form for creating or editing a plugin property (name, value, a true/false modify
 * flag and a description), filling it from a given property when one is supplied. JFace builds the
 * dialog area first (widgets, then initState, then hookListeners) and the button bar afterwards,
 * so the OK button exists only once the user can type. Every text edit or radio click runs
 * inputChanged, which enables OK only while name and value are both non-empty. On OK a new
 * property object replaces the stored one, and callers read it through getPluginProperty after the
 * dialog closes.
 */
package udms.tools.gui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.LayoutHelper;

/**
 * Plugin Property
 * 
 *
 */
public class PluginPropertyDialog extends Dialog {
	
	/**
	 * Holds the property passed in (null when creating a new one); okPressed replaces it with a
	 * new instance, so after Cancel the getter still returns the original reference.
	 */
	private PluginProperty property = null;
	public PluginProperty getPluginProperty(){
		return property;
	}

	public PluginPropertyDialog(PluginProperty property) {
		// The dialog is parented to a freshly created top-level shell rather than to a caller's
		// window.
		super(new Shell());
		this.property = property;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Plugin property"); //$NON-NLS-1$
	}

	/**
	 * Override the parent class, for customization
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		//styling
		GridLayout gridLayout = LayoutHelper.getGridLayout(3);
		gridLayout.marginTop = 20;
		container.setLayout( gridLayout );
		
		//Plugin property name
		Label lblName = new Label( container, SWT.NONE);
		lblName.setText("Name:"); //$NON-NLS-1$
		//Plugin property textbox
		txtName = new Text(container, SWT.BORDER );
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		//state icon
		lblNameState = new Label(container, SWT.NONE);
		lblNameState.setText(""); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		gd.widthHint = 20;
		lblNameState.setLayoutData(gd);
		
		//Plugin property value
		Label lblValue = new Label( container, SWT.NONE);
		lblValue.setText("Value:"); //$NON-NLS-1$
		lblValue.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		//Plugin property textbox
		txtValue = new Text(container, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		// Only the value box grabs extra vertical space, so it grows with the dialog while the
		// other rows keep their height.
		txtValue.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		//state icon
		lblValueState = new Label(container, SWT.NONE);
		lblValueState.setText(""); //$NON-NLS-1$
		lblValueState.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		
		//Indicator - modify or not
		Label lblModify = new Label(container, SWT.NONE);
		lblModify.setText("Modify:"); //$NON-NLS-1$
		//radio button
		Group grpModify = new Group(container, SWT.NONE);
		grpModify.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		grpModify.setLayout( LayoutHelper.getGridLayout(2));
		btnModify = new Button(grpModify, SWT.RADIO);
		btnModify.setText("True"); //$NON-NLS-1$
		// Defaults to True for a new property; initState overrides both radios when a property is
		// given.
		btnModify.setSelection(true);
		btnNoModify = new Button(grpModify, SWT.RADIO);
		btnNoModify.setText("False"); //$NON-NLS-1$
		//placeholder
		new Label(container, 1);
		
		//Description
		Label lblDescription = new Label(container, SWT.NONE);
		lblDescription.setText("Description:"); //$NON-NLS-1$
		//Description text
		txtDesc = new Text(container, SWT.BORDER);
		txtDesc.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		//placeholder
		LayoutHelper.newPlaceHolder(container, 1);
			
		initState();
		hookListeners();
		return container;
	}
	
	/**
	 * Runs before hookListeners, so filling the fields fires no validation; with btnOK still null
	 * at this point, an earlier call would fail.
	 */
	private void initState(){
		if( property != null ){
			txtName.setText( property.getName() );
			txtValue.setText( property.getValue() );
			txtDesc.setText( property.getDescription() );
			btnModify.setSelection( property.isModify() );
			btnNoModify.setSelection( !property.isModify() );
		}
	}
	
	private void hookListeners(){
		//the listener for the text box
		ModifyListener txtModifyListener = new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		};
		txtName.addModifyListener( txtModifyListener );
		txtValue.addModifyListener( txtModifyListener );
		txtDesc.addModifyListener( txtModifyListener );
		
		//the listener for radio button
		SelectionListener btnSelectionListener = new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				inputChanged();
			}
		};
		btnModify.addSelectionListener( btnSelectionListener );
		btnNoModify.addSelectionListener( btnSelectionListener );
	}
	
	private void inputChanged(){
		// Checks stop at the first failure: with both name and value empty, only the name icon
		// shows, and the value icon keeps its previous state until the name is filled. Description
		// is never checked.
		if( txtName.getText().isEmpty() ) {
			lblNameState.setImage( ImageManager.getImage("icons/errorState.gif")); //$NON-NLS-1$
			btnOK.setEnabled(false);
			return;
		}
		else{
			lblNameState.setImage( null );
		}
		
		if( txtValue.getText().isEmpty() ) {
			lblValueState.setImage( ImageManager.getImage("icons/errorState.gif")); //$NON-NLS-1$
			btnOK.setEnabled(false);
			return;
		}
		else{
			lblValueState.setImage( null );
		}
		
		btnOK.setEnabled( true );
	}
	
	@Override
	protected void okPressed() {
		// Builds a new object instead of mutating the one passed in; the description falls back to
		// an empty string if getText yields null.
		property = new PluginProperty(txtName.getText(), 
				txtValue.getText(), 
				btnModify.getSelection(), 
				txtDesc.getText() == null ? "" : txtDesc.getText() ); //$NON-NLS-1$
		close();
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		btnOK = createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
		// OK starts disabled even when an existing property is loaded, and becomes enabled only
		// after an edit makes inputChanged pass both checks.
		btnOK.setEnabled( false );
		createButton (parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * Fixed 450 by 270 pixel size instead of the size computed from the layout.
	 */
	protected Point getInitialSize() {
		return new Point(450, 270);
	}
	
	private Text txtName;
	private Text txtValue;
	private Text txtDesc;
	
	private Button btnModify;
	private Button btnNoModify;
	
	private Label lblNameState;
	private Label lblValueState;
	
	private Button btnOK;
		

}

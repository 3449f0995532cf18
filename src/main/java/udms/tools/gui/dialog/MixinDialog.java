/*
 * Adds or edits a MixinBean, which pairs a complex-type qualified name chosen through a browse
 * dialog with a true/false with-definition flag. Passing a bean makes it an edit dialog with the
 * fields prefilled. Without one, a new bean with an empty QName is created after the widgets are
 * built. The listeners write straight into that bean. OK stays disabled until a selection is made
 * and the name has both a namespace and a local name. getMixin returns the bean; in edit mode this
 * is the caller's own object, changed in place even if Cancel is pressed.
 */
package udms.tools.gui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.MixinBean;
import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.LayoutHelper;

public class MixinDialog extends Dialog{
	
	/**
	 * Null means add mode; createDialogArea replaces null with a new bean.
	 */
	private MixinBean mixin = null;
	
	private Button btnWithDefinition;
	private Button btnNonDefinition;
	private Button btnSelectMixin;
	private Text txtMixinQName;
	private Button btnOK;
	
	public MixinBean getMixin() {
		return mixin;
	}

	public MixinDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * The bean is kept by reference and edited directly by the listeners.
	 */
	public MixinDialog(Shell parentShell, MixinBean mixin){
		super(parentShell);
		this.mixin = mixin;
	}
	
	/**
	 * Title
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if( mixin == null)
			shell.setText("Add"); //$NON-NLS-1$
		else
			shell.setText("Edit"); //$NON-NLS-1$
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
		
		//mixin label
		Label lblMixinQName = new Label( container, SWT.NONE);
		lblMixinQName.setText("Mixin:"); //$NON-NLS-1$
		
		//mixin textbox
		txtMixinQName = new Text(container, SWT.BORDER );
		txtMixinQName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Disabled so that the name can only be set through Browse.
		txtMixinQName.setEnabled(false);
		if( mixin != null )
			txtMixinQName.setText(mixin.getMixinQName().toString());
		
		//browse button
		btnSelectMixin = new Button(container, SWT.NONE);
		btnSelectMixin.setText("Browse..."); //$NON-NLS-1$
		
		//with definition
		Label lblWithDefinition = new Label(container, SWT.NONE);
		lblWithDefinition.setText("With Definition:"); //$NON-NLS-1$
		Group groupWithDefinition = new Group(container, SWT.NONE);
		groupWithDefinition.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		groupWithDefinition.setLayout( LayoutHelper.getGridLayout(2));
		// Radios in the same Group exclude each other; in add mode "false" starts selected.
		btnNonDefinition = new Button(groupWithDefinition, SWT.RADIO);
		btnNonDefinition.setText("false"); //$NON-NLS-1$
		if( mixin != null )
			btnNonDefinition.setSelection(!mixin.isWithDefinition());
		else
			btnNonDefinition.setSelection(true);
		btnWithDefinition = new Button(groupWithDefinition, SWT.RADIO);
		btnWithDefinition.setText("true"); //$NON-NLS-1$
		if( mixin != null )
			btnWithDefinition.setSelection(mixin.isWithDefinition());
		
		// Hooked before the bean is created below, which works because the listeners only run on
		// user events after the dialog area is built.
		hookListeners();
		
		if( mixin == null )
			mixin = new MixinBean( false, new QName() );
		return container;
	}
	
	private void hookListeners(){
		//listener for widgets
		btnSelectMixin.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				//create a dialog to fetch complexTypes
				Shell shell = new Shell();
				SelectNSItemDialog selectCTSDialog = new SelectNSItemDialog(shell, DataProxy.getNamespaceCTSMap(), NodeType.CTS);
				int code = selectCTSDialog.open();
				shell.dispose();
				if( code == Window.OK ){ //already chosen the type
					QName selectedCTS = selectCTSDialog.getSelectedItemQName();
					// A null selection leaves the text box and the bean unchanged.
					if( selectedCTS != null ){
						txtMixinQName.setText( selectedCTS.toString() );
						mixin.setMixinQName(selectedCTS);
						inputChanged();
					}
				}
			}
		});
		
		btnWithDefinition.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				mixin.setWithDefinition( true );
				// In edit mode OK starts disabled, so toggling the flag is one way to enable it
				// for an existing name.
				inputChanged();
			}
			
		});
		
		btnNonDefinition.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }

			@Override
			public void widgetSelected(SelectionEvent e) {
				mixin.setWithDefinition( false );
				inputChanged();
			}
			
		});
	}
	
	private void inputChanged(){
		// A QName with an empty namespace or empty local name, such as the one created by new
		// QName() in add mode, keeps OK disabled.
		if( mixin.getMixinQName().getNamespace().isEmpty() || mixin.getMixinQName().getName().isEmpty()  ) {
			btnOK.setEnabled(false);
		}
		else{
			btnOK.setEnabled( true );
		}
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		btnOK = createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
		// Starts disabled even in edit mode; only inputChanged enables it.
		btnOK.setEnabled( false );
		createButton (parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	
	protected Point getInitialSize() {
		return new Point(500, 200);
	}
}

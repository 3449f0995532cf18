/*
 * Shows a JFace dialog that creates a new FeatureBean, or edits one passed in, by binding three
 * inputs directly to that bean: a name field, a type chosen through
 * WizardHelper.selectFeatureType, and a pair of primary-key radio buttons. configureShell picks
 * the add or edit title from whether a bean was given. createDialogArea then builds the widgets,
 * fills them from the bean, wires the listeners and, in add mode, creates an empty bean for them
 * to write into. Every edit goes through inputChanged, which enables OK only when the name passes
 * InputChecker.isIdentifier and a type has been chosen. Callers read the edited bean back through
 * getFeature.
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

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

public class FeatureDialog extends Dialog {
	
	/**
	 * Null until a bean is passed in or createDialogArea creates a blank one. The listeners write
	 * straight into it, so in edit mode the caller's bean is changed even if the dialog is then
	 * cancelled.
	 */
	private FeatureBean feature = null;
	public FeatureBean getFeature() {
		return feature;
	}
	
	public FeatureDialog(Shell parentShell) {
		super(parentShell);
		
	}
	
	public FeatureDialog(Shell parentShell, FeatureBean feature) {
		super(parentShell);
		this.feature = feature;
	}
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// JFace calls configureShell before createDialogArea, so in add mode feature is still null
		// here and the add title is chosen.
		if (feature == null)
			shell.setText(Messages.FeatureDialog_addFeatureTitle);
		else 
			shell.setText(Messages.FeatureDialog_editFeatureTitle);
	}
	
	private Button btnIsPrimary;
	private Button btnNonPrimary;
	private Text txtName;
	private Text txtType;
	private Button btnSelectType;
	private Button btnOK;
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = LayoutHelper.getGridLayout(3);
		gridLayout.marginTop = 20;
		container.setLayout(gridLayout);
		
		Label lblName = new Label(container, SWT.NONE);
		lblName.setText(Messages.FeatureDialog_lblFeatureName);
		
		txtName = new Text(container, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// The field is filled before hookListeners runs, so this setText fires no modify listener.
		// That matters because btnOK, created later in createButtonsForButtonBar, is still null at
		// this point.
		if (feature != null)
			txtName.setText(feature.getName());
		lblFeatureNameState = new Label(container, SWT.NONE);
		lblFeatureNameState.setText("");
		lblFeatureNameState.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		
		Label lblType = new Label(container, SWT.NONE);
		lblType.setText(Messages.FeatureDialog_lblFeatureType);
		
		txtType = new Text(container, SWT.BORDER);
		// The type field is read-only and changes only through the Browse button; inputChanged
		// treats its non-empty text as proof that a type was chosen.
		txtType.setEnabled(false);
		txtType.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		if (feature != null)
			txtType.setText(feature.getFeatureTypeQName().toString());
		
		btnSelectType = new Button(container, SWT.NONE);
		btnSelectType.setText(Messages.FeatureDialog_browse);
		btnSelectType.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
				
		Label lblPrimaryKey = new Label(container, SWT.NONE);
		lblPrimaryKey.setText("Is Primary Key:");
				
		Group groupPrimaryKey = new Group(container, SWT.NONE);
		groupPrimaryKey.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		groupPrimaryKey.setLayout(LayoutHelper.getGridLayout(2));
		
		btnNonPrimary = new Button(groupPrimaryKey, SWT.RADIO);
		btnNonPrimary.setText("false");
		
		// A new feature starts as not being a primary key.
		if (feature != null)
			btnNonPrimary.setSelection(!feature.isPrimaryKey());
		else 
			btnNonPrimary.setSelection(true);
		
		btnIsPrimary = new Button(groupPrimaryKey, SWT.RADIO);
		btnIsPrimary.setText("true");
		if (feature != null)
			btnIsPrimary.setSelection(feature.isPrimaryKey());
		
		hookListeners();
		
		// The blank bean is created after the widgets are filled, so the add form starts empty.
		// The listeners look up the field on each event, so they write into this bean.
		if (feature == null) {
			feature = new FeatureBean("", new QName(), false,null);
		}	
		
		return container;
	}
	
	private void hookListeners() {
		btnSelectType.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A null result means no type was picked, so the bean and the field keep their
				// current values.
				QName qName = WizardHelper.selectFeatureType();
				if (qName != null) {
					feature.setFeatureTypeQName(qName);
					txtType.setText(qName.toString());
					inputChanged();
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		txtName.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				feature.setName(txtName.getText());
				inputChanged();
			}
		});
		
		btnNonPrimary.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				feature.setPrimaryKey(false);
				inputChanged();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			
			}
		});
		
		btnIsPrimary.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				feature.setPrimaryKey(true);
				inputChanged();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
	}
	
	/**
	 * Example: a valid name with no type chosen yet clears the error icon but still leaves OK
	 * disabled. Only the name gets a visual error marker.
	 */
	private void inputChanged() {
		String name = txtName.getText();
		if (!InputChecker.isIdentifier(name)) {
			lblFeatureNameState.setImage(ImageManager.getImage("icons/errorState.gif"));
			btnOK.setEnabled(false);
			return;
		}
		
		lblFeatureNameState.setImage(null);
		
		if (txtType.getText().isEmpty()) {
			btnOK.setEnabled(false);
			return ;
		}
		
		btnOK.setEnabled(true);
	}
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// OK starts disabled, even in edit mode, until some edit runs inputChanged.
		btnOK.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(500, 250);
	}
	private Label lblFeatureNameState;
}

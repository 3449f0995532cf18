/*
 * Collects the settings for a new feature type in a JFace wizard page: namespace, name, value
 * type, an optional link type, and hierarchical and multi-value flags. createControl builds the
 * widgets and then calls hookListeners. Each listener copies widget state into fields and mostly
 * calls inputChanged, which validates in a fixed order and uses updateStatus to set the error
 * message and whether the page is complete. getFeatureType builds a FeatureTypeBean from whatever
 * values the listeners last captured.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

/**
 * This class is used to get the information of feature type.
 */
public class CreateFeatureTypeWizardPage extends WizardPage {
	
	/**
	 * Instantiates a new create feature type wizard page.
	 */
	public CreateFeatureTypeWizardPage(String namespaceName) {
		super("wizardPage");
		initPage();
		// The namespace must be stored before createControl runs, because that method copies it
		// into the disabled namespace field; a null value leaves the field empty.
		this.namespace = namespaceName;
	}
		
	/**
	 * Initialize the wizard page.
	 */
	private void initPage() {
		setTitle(Messages.CreateFeatureTypeWizardPage_title);
		setDescription(Messages.CreateFeatureTypeWizardPage_description);
		// The page starts incomplete, so the wizard cannot advance until inputChanged passes every
		// check and calls updateStatus(null).
		setPageComplete(false);
	}

	/**
	 * Gets created feature type.
	 * 
	 * @return FeatureType
	 */
	public FeatureTypeBean getFeatureType() {
		// Reads only fields: featureTypeName is set by inputChanged, valueType by the value-type
		// listener, and linkType is changed in place by the link-type listener, so the result
		// reflects the last user events rather than the current widget text.
		return new FeatureTypeBean(
				new QName(namespace, featureTypeName),
				valueType,
				linkType,
				isHierarchical,
				isMultiValue);
	}
	
	/**
	 * Value types.
	 */
	String[] VALUE_TYPES = new String[] 
			{ "BOOLEAN", "INTEGER", "DOUBLE", "DECIMAL", "STRING", "DATE", "URI", 
			"DATETIME", "BLOB", "LINK", "VECTOR", "MATRIX" };

	private Button btnNonMutivalue;
	private Button btnIsMultivalue;
	private Button btnIsHierarchical;
	private Button btnNonHierarchical;
	private ComboViewer valueTypeComboViewer;
	private Combo valueTypeCombo;
	private ComboViewer linkTypeComboViewer;
	private Combo linkTypeCombo;
	private Button btnSelectNamespace;
	private Text txtNamespace;
	private Text txtFeatureTypeName;
	private String featureTypeName;
	private String namespace;
	private String valueType;
	
	/**
	 * Gets the value type.
	 * 
	 * @return the value type
	 */
	private List<String> getValueType() {
		List<String> valueTypes = new ArrayList<String>();
		// Copied into a new list and sorted alphabetically, so the combo shows BLOB, BOOLEAN,
		// DATE, DATETIME, DECIMAL, DOUBLE, INTEGER, LINK, MATRIX, STRING, URI, VECTOR.
		for (String valueTypeName : VALUE_TYPES) {
			valueTypes.add(valueTypeName);
		}
		Collections.sort(valueTypes);
		return valueTypes;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(LayoutHelper.getGridLayout(3));

		Label lblNamespace = new Label(container, SWT.NONE);
		lblNamespace.setText(Messages.CreateFeatureTypeWizardPage_lblNamespace);

		txtNamespace = new Text(container, SWT.BORDER);
		// Disabled so the namespace changes only through the select button; its modify listener
		// still fires when that button calls setText.
		txtNamespace.setEnabled(false);
		txtNamespace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		if(namespace!=null) txtNamespace.setText(namespace);

		btnSelectNamespace = new Button(container, SWT.NONE);
		btnSelectNamespace.setText(Messages.CreateFeatureTypeWizardPage_btnSelectNamespace);
		
		Label lblFeatureTypeName = new Label(container, SWT.NONE);
		lblFeatureTypeName.setText(Messages.CreateFeatureTypeWizardPage_lblFeatureTypeName);

		txtFeatureTypeName = new Text(container, SWT.BORDER);
		txtFeatureTypeName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		Label lblValueType = new Label(container, SWT.NONE);
		lblValueType.setText(Messages.CreateFeatureTypeWizardPage_lblValueType);
		
		valueTypeComboViewer = new ComboViewer(container, SWT.READ_ONLY);
		valueTypeCombo = valueTypeComboViewer.getCombo();
		valueTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		// Nothing is pre-selected, so valueType stays null and inputChanged reports the value-type
		// error until the user picks an entry.
		valueTypeCombo.setItems(getValueType().toArray(new String[getValueType().size()]));
		

		Label lblLinkType = new Label(container, SWT.NONE);
		lblLinkType.setText(Messages.CreateFeatureTypeWizardPage_lblLinkType);
		
		linkTypeComboViewer = new ComboViewer(container, SWT.READ_ONLY);
		linkTypeCombo = linkTypeComboViewer.getCombo();
		linkTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		// Stays empty and disabled until LINK is chosen in the value-type combo, which fills it.
		linkTypeCombo.setEnabled(false);
		
		Label lblHierarchical = new Label(container, SWT.NONE);
		lblHierarchical.setText(Messages.CreateFeatureTypeWizardPage_lblHierarchical);
		
		Group groupHierarchical = new Group(container, SWT.NONE);
		groupHierarchical.setLayout(LayoutHelper.getGridLayout(2));
		groupHierarchical.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		btnNonHierarchical = new Button(groupHierarchical, SWT.RADIO);
		btnNonHierarchical.setText(Messages.CreateFeatureTypeWizardPage_btnNonHierarchical);
		// This default matches isHierarchical starting false, so getFeatureType is correct even if
		// the user never clicks either radio button.
		btnNonHierarchical.setSelection(true);
		
		btnIsHierarchical = new Button(groupHierarchical, SWT.RADIO);
		btnIsHierarchical.setText(Messages.CreateFeatureTypeWizardPage_btnIsHierarchical);
		
		Label lblMultivalue = new Label(container, SWT.NONE);
		lblMultivalue.setText(Messages.CreateFeatureTypeWizardPage_lblMultivalue);
		
		Group groupMultivalue = new Group(container, SWT.NONE);
		groupMultivalue.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		groupMultivalue.setLayout(LayoutHelper.getGridLayout(2));
		
		btnNonMutivalue = new Button(groupMultivalue, SWT.RADIO);
		btnNonMutivalue.setText(Messages.CreateFeatureTypeWizardPage_btnNonMultivalue);
		// Matches isMultiValue starting false, in the same way as the hierarchical default.
		btnNonMutivalue.setSelection(true);
		
		btnIsMultivalue = new Button(groupMultivalue, SWT.RADIO);
		btnIsMultivalue.setText(Messages.CreateFeatureTypeWizardPage_btnIsMultivalue);
		
		// Must run after every widget exists, because hookListeners dereferences all the widget
		// fields.
		hookListeners();
		setControl(container);
	}

	/**
	 * Consistency check.
	 */
	private void inputChanged() {
		
		namespace = txtNamespace.getText();
		// Checks run in this order and stop at the first failure, so only one message is shown at
		// a time; the namespace is re-read from the widget first.
		if(namespace==null||namespace.isEmpty()){
			updateStatus(Messages.CreateFeatureTypeWizardPage_namespaceNullError);
			return;
		}
		
		featureTypeName = txtFeatureTypeName.getText();
		if(featureTypeName==null||featureTypeName.isEmpty()){
			updateStatus(Messages.CreateFeatureTypeWizardPage_featureTypeNullError);
			return;
		}
		
		if(!InputChecker.isIdentifier(featureTypeName)){
			updateStatus(Messages.bind(Messages.CreateFeatureTypeWizardPage_illegalIdentifierError,
					featureTypeName));
			return;
		}
		
		// This runs only after the identifier check, so a name that is both invalid and too long
		// reports the identifier error.
		if(featureTypeName.length()>InputChecker.featureTypeNameLengthLimit){
			updateStatus(Messages.bind(Messages.CreateFeatureTypeWizardPage_featureTypeTooLongError,
					InputChecker.featureTypeNameLengthLimit));
			return;
		}
		
		// Queried through DataProxy on every keystroke in the name field, since that modify
		// listener calls this method.
		if(DataProxy.hasFeatureType(new QName(namespace, featureTypeName))) {
			updateStatus(Messages.bind(Messages.CreateFeatureTypeWizardPage_featureTypeExistError, 
					featureTypeName, namespace));
			return;
		}
		
		// Uses the combo text directly rather than the valueType field.
		if(valueTypeCombo.getText()==null||valueTypeCombo.getText().isEmpty()){
			updateStatus(Messages.CreateFeatureTypeWizardPage_valueTypeNullError);
			return;
		}
		
		// The comparison ignores case; only LINK makes a link-type selection required.
		if(valueTypeCombo.getText().equalsIgnoreCase("LINK")){
			if(linkTypeCombo.getText()==null||linkTypeCombo.getText().isEmpty()){
				updateStatus(Messages.CreateFeatureTypeWizardPage_linkTypeNullError);
				return;
			}
		}
		
		updateStatus(null);
	}
	
	/**
	 * Update the status message.
	 * 
	 * @param message
	 *            the message
	 */
	private void updateStatus(final String message) {
		setErrorMessage(message);
		// The page is complete exactly when there is no error message; null clears the message
		// shown.
		setPageComplete(message == null);
	}

	/**
	 * Hook controller.
	 */
	private void hookListeners() {
		txtNamespace.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
		
		txtFeatureTypeName.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
		
		btnSelectNamespace.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A null result leaves the namespace unchanged. setText also fires the modify
				// listener registered above, so validation runs from there as well as from the
				// explicit call below.
				String selectedNamespace = WizardHelper.selectNamespace();
				if (selectedNamespace != null) {
					txtNamespace.setText(selectedNamespace);
					namespace = selectedNamespace;
					inputChanged();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		
		// Built once, when the listeners are hooked, and reused every time LINK is chosen.
		final List<String> nsCTSList = getNSCTSList();
		valueTypeComboViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				valueType = valueTypeCombo.getText();
				// For LINK the link combo is filled and enabled; for any other type its selection
				// is cleared and it is disabled, so inputChanged skips the link-type check.
				if(valueType.equalsIgnoreCase("LINK")){
					linkTypeCombo.setItems(nsCTSList.toArray(new String[nsCTSList.size()]));
					linkTypeCombo.setEnabled(true);
				}else{
					linkTypeCombo.deselectAll();
					linkTypeCombo.setEnabled(false);
				}	
				inputChanged();
			}
		});
		
		linkTypeComboViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Passes the selected "namespace:name" text to fromString on the existing linkType
				// object; the field itself is never reassigned.
				linkType.fromString(linkTypeCombo.getText());
				inputChanged();
			}
		});
		
		btnNonMutivalue.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The radio listeners only set flags and skip inputChanged, because either choice
				// is valid.
				isMultiValue = false;
			}
		});

		btnIsMultivalue.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				isMultiValue = true;
			}
		});
		
		btnNonHierarchical.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				isHierarchical = false;
			}
		});

		btnIsHierarchical.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				isHierarchical = true;
			}
		});
	}
	
	/**
	 * Lists all CT/S names as "namespace:name".
	 */
	private List<String> getNSCTSList() {
		List<String> nsCTSList = new ArrayList<String>();
		Map<String, List<String>> nsCTSMap = DataProxy.getNamespaceCTSMap();
		for (Map.Entry<String, List<String>> entry : nsCTSMap.entrySet()) {
			for(String ctsName : entry.getValue()){
				// Each entry is the map key and the CT/S name joined by a colon; for example, key
				// "ns1" with names A and B gives "ns1:A" and "ns1:B", in the map's iteration
				// order.
				nsCTSList.add(entry.getKey()+":"+ctsName);
			}
		}
		return nsCTSList;
	}
	
	/**
	 * Starts as an empty QName that the link-type listener updates in place; the flags start false
	 * to match the default radio selections.
	 */
	private QName linkType = new QName();
	private Boolean isHierarchical = false;
	private Boolean isMultiValue = false;
}

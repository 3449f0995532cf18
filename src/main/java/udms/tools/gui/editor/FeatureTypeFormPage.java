/*
 * Shows one feature type from a FeatureTypeEditorInput as a read-only form page of six labeled
 * text fields: namespace, name, primitive value type, link CTS, hierarchical and multi-value.
 * createFormContent builds the fields in a two-column grid and then calls setInput, which copies
 * the feature type into them and disables every field. setInput is private and needs all six
 * fields to exist, so it is called only from createFormContent, after the fields are built.
 */
package udms.tools.gui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.input.FeatureTypeEditorInput;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class FeatureTypeFormPage extends FormPage {

	/**
	 * Source of the feature type shown on the page and of the form title.
	 */
	private FeatureTypeEditorInput featureTypeEditorInput;
	// Widgets to update.
	private Text txtNamespace;
	private Text txtFeatureTypeName;
	private Text txtValueType;
	private Text txtLinkType;
	private Text txtMutiValue;
	/**
	 * All six text fields stay null until createFormContent creates them.
	 */
	private Text txtHierachical;

	/**
	 * Creates a {@code FeatureTypeFormPage}.
	 * 
	 * @param editor
	 *            Editor to put this page in.
	 * @param featureTypeEditorInput
	 *            FeatureTypeEditorInput to pull information from.
	 */
	public FeatureTypeFormPage(FormEditor editor,
			FeatureTypeEditorInput featureTypeEditorInput) {
		// Registers the page under the fixed id "FeatureTypeInformation" with a localized tab
		// title.
		super(editor, "FeatureTypeInformation",
				Messages.FeatureTypeFormPage_tabTitle);
		this.featureTypeEditorInput = featureTypeEditorInput;

	}

	private void setInput() {

		FeatureTypeBean featureType = featureTypeEditorInput.getFeatureType();
		txtNamespace.setText(featureType.getNamespaceName());
		txtFeatureTypeName.setText(featureType.getName());
		txtValueType.setText(featureType.getPrimitiveValueType());
		// The link field is filled only when the primitive value type is LINK in any letter case,
		// so "link" also matches. For other types it keeps the empty text it was created with, and
		// a LINK type with no link CTS also shows empty.
		if (featureType.getPrimitiveValueType().equalsIgnoreCase("LINK")) {
			txtLinkType
					.setText(featureType.getLinkCTS() == null ? "" : featureType
							.getLinkCTS().toString());
		}

		// The boolean flags are shown as "true" or "false".
		txtMutiValue.setText(String.valueOf(featureType.isMultiValue()));
		txtHierachical.setText(String.valueOf(featureType.isHierarchical()));
		setDisabled();

	}

	/**
	 * Disabling every field after filling keeps the values visible but not editable.
	 */
	private void setDisabled() {
		txtNamespace.setEnabled(false);
		txtFeatureTypeName.setEnabled(false);
		txtValueType.setEnabled(false);
		txtLinkType.setEnabled(false);
		txtMutiValue.setEnabled(false);
		txtHierachical.setEnabled(false);
	}

	/**
	 * Builds a one-column body holding a single collapsible info section.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {

		// Initialize Form
		ScrolledForm form = managedForm.getForm();
		form.setText(featureTypeEditorInput.getName());
		form.setImage(ImageManager.getImage("icons/featureType.gif")); //$NON-NLS-1$
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif")); //$NON-NLS-1$

		// Initialize Main Container Composite
		Composite container = form.getBody();
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);

		// Get the form toolkit for this page's form
		FormToolkit toolkit = managedForm.getToolkit();

		// A section to display feature type information
		Section infoSection = toolkit.createSection(container,
				Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
						| Section.TWISTIE);
		infoSection.setText(Messages.FeatureTypeFormPage_infoSectionText);
		infoSection
				.setDescription(Messages.FeatureTypeFormPage_infoSectionDescription);
		toolkit.paintBordersFor(infoSection);
		infoSection.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Comp for info sec
		Composite infoContainer = toolkit.createComposite(infoSection,
				Section.EXPANDED);
		// In this two-column grid each label pairs with the next text field, so rows appear in
		// creation order, with hierarchical before multi-value.
		layout = new GridLayout();
		layout.numColumns = 2;
		infoContainer.setLayout(layout);

		// Namespace
		toolkit.createLabel(infoContainer,
				Messages.FeatureTypeFormPage_lblNamespace, SWT.NONE);
		txtNamespace = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtNamespace.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Feature type
		toolkit.createLabel(infoContainer,
				Messages.FeatureTypeFormPage_lblFeatureType, SWT.NONE);
		txtFeatureTypeName = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtFeatureTypeName.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Primitive value type
		toolkit.createLabel(infoContainer, Messages.FeatureTypeFormPage_lblPrimitiveValueType, SWT.NONE);
		txtValueType = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtValueType.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// link type
		toolkit.createLabel(infoContainer,
				Messages.FeatureTypeFormPage_lblValueType, SWT.NONE);
		txtLinkType = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtLinkType.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Hierachical
		toolkit.createLabel(infoContainer,
				Messages.FeatureTypeFormPage_lblHierachical, SWT.NONE);
		txtHierachical = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtHierachical.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// MultiValue
		toolkit.createLabel(infoContainer,
				Messages.FeatureTypeFormPage_lblMultiValue, SWT.NONE);
		txtMutiValue = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtMutiValue.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// setInput runs only after all six text fields exist, since it writes into each one; the
		// filled composite then becomes the section's collapsible client.
		setInput();
		infoSection.setClient(infoContainer);

	}

}

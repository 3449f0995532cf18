/*
 * Shows one plugin definition from a DefinitionEditorInput as a read-only form page. An info
 * section holds the definition ID, CTS name and plugin name, and a table below lists the plugin
 * properties. createFormContent builds the sections, the text fields and the four-column property
 * table with its providers. setInput copies the definition into those widgets and disables the
 * text fields, so it can only run after createFormContent has assigned them. The content provider
 * turns a List of PluginProperty into rows, and the label provider maps column indices 0 to 3 onto
 * name, value, modify flag and description.
 */
package udms.tools.gui.editor;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.input.DefinitionEditorInput;
import udms.tools.gui.model.bean.DefinitionBean;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class DefinitionFormPage extends FormPage {

	Logger logger = Logger.getLogger(PluginInfoFormPage.class);

	/**
	 * Supplies the definition that setInput reads and the name used as the form title.
	 */
	private DefinitionEditorInput definitionInput;

	/**
	 * These fields are protected and stay null until createFormContent assigns them.
	 */
	protected Text txtDefinitionID;
	protected Text txtCTSName;
	protected Text txtPluginName;
	/**
	 * Its input must be the List of PluginProperty that setInput passes, because the content
	 * provider casts the input to that type.
	 */
	protected TableViewer pluginPropertyTableViewer;

	public DefinitionFormPage(FormEditor editor,
			DefinitionEditorInput definitionInput) {
		// Registers the page with the page id "definition" and a localized tab title.
		super(editor, "definition", Messages.DefinitionFormPage_tabTitle);
		this.definitionInput = definitionInput;
	}

	protected void setInput() {
		// Fills the three info texts from the definition, showing the CTS qualified name through
		// toString. It then hands the property list to the viewer, which calls the content
		// provider to build the rows.
		DefinitionBean definition = definitionInput.getDefinition();
		txtDefinitionID.setText(definition.getDefinitionID());

		txtCTSName.setText(definition.getCTSQName().toString());

		txtPluginName.setText(definition.getPluginName());

		pluginPropertyTableViewer.setInput(definition.getPluginProperties());

		// Disabling comes after filling, so the fields show their values but cannot be edited.
		setDisabled();

	}

	protected void setDisabled() {
		txtDefinitionID.setEnabled(false);
		txtCTSName.setEnabled(false);
		txtPluginName.setEnabled(false);

	}

	/**
	 * Lays out a one-column body with the info section on top and the property section below; each
	 * section has a twistie that collapses its client composite.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {

		// Initialize Form
		ScrolledForm form = managedForm.getForm();
		form.setText(definitionInput.getName());
		form.setImage(ImageManager.getImage("icons/definition.gif")); //$NON-NLS-1$
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif")); //$NON-NLS-1$

		// Initialize Main Container Composite
		Composite container = form.getBody();
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);

		// Get the form toolkit for this page's form
		FormToolkit toolkit = managedForm.getToolkit();

		// A section to display Plugin Definition information
		Section infoSection = toolkit.createSection(container,
				Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
						| Section.TWISTIE);
		infoSection.setText(Messages.DefinitionFormPage_infoSectionText);
		infoSection
				.setDescription(Messages.DefinitionFormPage_infoSectionDescription);
		toolkit.paintBordersFor(infoSection);
		infoSection.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Comp for info sec
		Composite infoContainer = toolkit.createComposite(infoSection,
				Section.EXPANDED);

		layout = new GridLayout();
		layout.numColumns = 2;
		// In this two-column grid each label pairs with the text field created right after it, so
		// changing the creation order changes the rows.
		infoContainer.setLayout(layout);

		// Definition ID
		toolkit.createLabel(infoContainer, Messages.DefinitionFormPage_lblID,
				SWT.NONE);
		txtDefinitionID = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtDefinitionID.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// CTS Name
		toolkit.createLabel(infoContainer, Messages.DefinitionFormPage_lblCTS,
				SWT.NONE);
		txtCTSName = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtCTSName.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		// Plugin Name
		toolkit.createLabel(infoContainer,
				Messages.DefinitionFormPage_lblPlugin, SWT.NONE);
		txtPluginName = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtPluginName.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 1, 1));

		infoSection.setClient(infoContainer);

		// A section to display plugin property information
		Section pluginPropertySection = toolkit.createSection(container,
				Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
						| Section.TWISTIE);
		pluginPropertySection
				.setText(Messages.DefinitionFormPage_pluginPropertySectionText);
		pluginPropertySection
				.setDescription(Messages.DefinitionFormPage_pluginPropertySectionDescription);

		// This section fills only horizontally and does not grab vertical space.
		GridData layoutData = new GridData(GridData.FILL, SWT.TOP,
				true, false, 1, 1);
		pluginPropertySection.setLayoutData(layoutData);

		toolkit.paintBordersFor(pluginPropertySection);

		Composite pluginPropertyContainer = toolkit.createComposite(
				pluginPropertySection, Section.EXPANDED);

		Table pluginPropertyTable = toolkit.createTable(
				pluginPropertyContainer, SWT.BORDER | SWT.H_SCROLL
						| SWT.V_SCROLL | SWT.FULL_SELECTION);
		pluginPropertyTableViewer = new TableViewer(pluginPropertyTable);

		// heightHint holds the table near 100 pixels high while it fills horizontally; the span of
		// 1 matches the single grid column.
		layoutData = new GridData(GridData.FILL, SWT.TOP, true,
				false, 1, 1);
		layoutData.horizontalSpan = 1;
		layoutData.heightHint = 100;

		pluginPropertyTable.setLayoutData(layoutData);

		// Columns are created before the providers are set, and their creation order fixes the
		// indices the label provider reads.
		createColumns(pluginPropertyContainer, pluginPropertyTable);

		pluginPropertyTableViewer
				.setContentProvider(new PluginPropertyTableContentProvider());
		pluginPropertyTableViewer
				.setLabelProvider(new PluginPropertyTableLabelProvider());
		pluginPropertyTable.setHeaderVisible(true);

		// Setting the client makes the property composite collapse and expand with its section.
		pluginPropertySection.setClient(pluginPropertyContainer);
	}

	/**
	 * Creates four columns and sets a TableColumnLayout on the table's parent, which is needed to
	 * share the width by weight. With weights 1, 1, 1 and 2, the description column gets two
	 * fifths of the width: a 500 pixel table splits into 100, 100, 100 and 200 pixels.
	 */
	private void createColumns(Composite pluginPropertyContainer,
			Table pluginPropertyTable) {
		TableColumn colName = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colName.setText(Messages.DefinitionFormPage_colName);
		TableColumn colValue = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colValue.setText(Messages.DefinitionFormPage_colValue);
		TableColumn colMaodfy = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colMaodfy.setText(Messages.DefinitionFormPage_colMaodfy);
		TableColumn colDescription = new TableColumn(pluginPropertyTable,
				SWT.CENTER);
		colDescription.setText(Messages.DefinitionFormPage_colDescription);

		TableColumnLayout columnLayout = new TableColumnLayout();
		pluginPropertyContainer.setLayout(columnLayout);

		columnLayout.setColumnData(colName, new ColumnWeightData(1));
		columnLayout.setColumnData(colValue, new ColumnWeightData(1));
		columnLayout.setColumnData(colMaodfy, new ColumnWeightData(1));
		columnLayout.setColumnData(colDescription, new ColumnWeightData(2));
	}

	protected class PluginPropertyTableLabelProvider implements
			ITableLabelProvider {
		/**
		 * Maps column 0 to the property name, 1 to its value, 2 to the modify flag written as
		 * "true" or "false" by String.valueOf, and 3 to its description; any other index yields
		 * null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			PluginProperty property = (PluginProperty) element;
			if (columnIndex == 0) {
				return property.getName();
			}
			if (columnIndex == 1) {
				return property.getValue();
			}
			if (columnIndex == 2) {
				return String.valueOf(property.isModify());
			}
			if (columnIndex == 3) {
				return property.getDescription();
			}
			return null;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	protected class PluginPropertyTableContentProvider implements
			IStructuredContentProvider {

		/**
		 * Casts the viewer input to a List of PluginProperty and returns its elements in list
		 * order, one row each; input of any other type throws a ClassCastException.
		 */
		public Object[] getElements(Object inputElement) {
			List<PluginProperty> list = (java.util.List<PluginProperty>) inputElement;
			return list.toArray();
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

}

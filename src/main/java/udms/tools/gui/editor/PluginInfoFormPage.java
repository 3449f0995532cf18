/*
 * Builds a form page that displays one plugin: a section of three text fields for name, class and
 * path, a four-column property table, and a one-column table of input feature names.
 * createFormContent only creates and lays out the widgets and wires each TableViewer to its
 * content and label providers. setInput then copies values from the PluginBean held by the editor
 * input into those widgets and disables the text fields. Because setInput uses the widget fields,
 * it has to run after createFormContent, as a subclass does by calling it at the end of its own
 * createFormContent.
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

import udms.tools.gui.editor.input.PluginEditorInput;
import udms.tools.gui.model.bean.PluginBean;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class PluginInfoFormPage extends FormPage {
	
	Logger logger = Logger.getLogger(PluginInfoFormPage.class);

	/**
	 * The three text fields are created in createFormContent and filled by setInput; they are null
	 * until the form content exists.
	 */
	protected Text txtPluginName;
	protected Text txtClassName;
	protected Text txtPluginPath;
	
	protected TableViewer inputFeatureTableViewer;
	
	protected TableViewer pluginPropertyTableViewer;
	
	/**
	 * Supplies the form heading through getName and, through getPluginInfo, the bean whose values
	 * setInput shows.
	 */
	private PluginEditorInput pluginInput;

	public PluginInfoFormPage(FormEditor editor,
			PluginEditorInput pluginInput) {
		super(editor, "pluginInfo", Messages.PluginInfoFormPage_tabTitle);
		this.pluginInput = pluginInput;
	}
	
	/**
	 * SWT's Text.setText rejects null, so the bean's name, class and path must all be non-null.
	 * The two viewer inputs must be lists that match the content providers below: Strings for
	 * features, PluginProperty for properties.
	 */
	protected void setInput() {
		PluginBean pluginInfo = pluginInput.getPluginInfo();
		
		txtPluginName.setText(pluginInfo.getPluginName());
		txtClassName.setText(pluginInfo.getClassName());
		txtPluginPath.setText(pluginInfo.getPluginPath());
		inputFeatureTableViewer.setInput(pluginInfo.getInputFeatureNameList());
		
		pluginPropertyTableViewer.setInput(pluginInfo.getPluginProperties());
	
		// Disabling after filling keeps the shown values from being edited on this page.
		setDisabled();
	}
	
	protected void setDisabled() {
		txtPluginName.setEnabled(false);
		txtClassName.setEnabled(false);
		txtPluginPath.setEnabled(false);
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {

		ScrolledForm form = managedForm.getForm();
		form.setText(pluginInput.getName());
		form.setImage(ImageManager.getImage("icons/plugin.gif"));
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif"));
		
		Composite container = form.getBody();
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);
		
		FormToolkit toolkit = managedForm.getToolkit();
		
		// The info section spans the full width but keeps its natural height, because it grabs
		// horizontal space only.
		Section infoSection = toolkit.createSection(container, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		infoSection.setText(Messages.PluginInfoFormPage_infoSectionText);
		infoSection.setDescription(Messages.PluginInfoFormPage_infoSectionDescription);
		toolkit.paintBordersFor(infoSection);
		infoSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		Composite infoContainer = toolkit.createComposite(infoSection, SWT.WRAP);
		// Two columns pair each label with its text field; each field grabs the spare width of its
		// row.
		layout = new GridLayout();
		layout.numColumns = 2;
		infoContainer.setLayout(layout);
		
		toolkit.createLabel(infoContainer, Messages.PluginInfoFormPage_lblPluginName, SWT.NONE);
		
		txtPluginName = toolkit.createText(infoContainer, "", SWT.NONE);
		txtPluginName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		toolkit.createLabel(infoContainer, Messages.PluginInfoFormPage_lblClassName, SWT.NONE);
		
		txtClassName = toolkit.createText(infoContainer, "", SWT.NONE);
		txtClassName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		toolkit.createLabel(infoContainer, Messages.PluginInfoFormPage_lblClassPath, SWT.NONE);
		
		txtPluginPath = toolkit.createText(infoContainer, "", SWT.NONE);
		txtPluginPath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		infoSection.setClient(infoContainer);
		
		Section pluginPropertySection = toolkit.createSection(container, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		pluginPropertySection.setText(Messages.PluginInfoFormPage_pluginPropertySectionText);
		pluginPropertySection.setDescription(Messages.PluginInfoFormPage_pluginPropertySectionDescription);
		pluginPropertySection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		toolkit.paintBordersFor(pluginPropertySection);
		
		Composite pluginPropertyContainer = toolkit.createComposite(pluginPropertySection, SWT.WRAP);
		Table pluginPropertyTable = toolkit.createTable(pluginPropertyContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		pluginPropertyTableViewer = new TableViewer(pluginPropertyTable);
		
		TableColumn colName = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colName.setText(Messages.PluginInfoFormPage_colName);
		
		TableColumn colValue = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colValue.setText(Messages.PluginInfoFormPage_colValue);
		
		TableColumn colModify = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colModify.setText(Messages.PluginInfoFormPage_colModify);
		
		TableColumn colDescription = new TableColumn(pluginPropertyTable, SWT.CENTER);
		colDescription.setText(Messages.PluginInfoFormPage_colDescription);
	   
		// TableColumnLayout sizes columns by weight, so the container holds only the table. With
		// weights 1, 1, 1 and 2 over 500 pixels, the description column gets 200 and each other
		// column 100.
		TableColumnLayout columnLayout = new TableColumnLayout();
		pluginPropertyContainer.setLayout(columnLayout);
		
		columnLayout.setColumnData(colName, new ColumnWeightData(1));
		columnLayout.setColumnData(colValue, new ColumnWeightData(1));
		columnLayout.setColumnData(colModify, new ColumnWeightData(1));
		columnLayout.setColumnData(colDescription, new ColumnWeightData(2));
		
		// The header row shows the column titles; the property table uses the full-row selection
		// style set at creation.
		pluginPropertyTable.setHeaderVisible(true);
		
		pluginPropertyTableViewer.setLabelProvider(new PluginPropertyTableLabelProvider());
		pluginPropertyTableViewer.setContentProvider(new PluginPropertyTableContentProvider());
		
		pluginPropertySection.setClient(pluginPropertyContainer);
		
		Section inputFeatureSection = toolkit.createSection(container, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		inputFeatureSection.setText(Messages.PluginInfoFormPage_inputFeatureSectionText);
		inputFeatureSection.setDescription(Messages.PluginInfoFormPage_inputFeatureSectionDescription);
		inputFeatureSection.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		toolkit.paintBordersFor(inputFeatureSection);
		
		Composite inputFeatureContainer = toolkit.createComposite(inputFeatureSection, SWT.WRAP);
		Table inputFeatureTable = toolkit.createTable(inputFeatureContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		inputFeatureTableViewer = new TableViewer(inputFeatureTable);
		
		GridData layoutData = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);
		layoutData.horizontalSpan = 1;
		layoutData.heightHint = 100;
		inputFeatureTable.setLayoutData(layoutData);

		TableColumn colInputFeatureName = new TableColumn(inputFeatureTable, SWT.CENTER);
		colInputFeatureName.setText(Messages.PluginInfoFormPage_colInputFeatureName);
		
		// A separate layout for the second table; its single column has weight 1, so it takes the
		// whole width.
		columnLayout = new TableColumnLayout();
		inputFeatureContainer.setLayout(columnLayout);
		
		columnLayout.setColumnData(colInputFeatureName, new ColumnWeightData(1));
		inputFeatureTable.setHeaderVisible(true);
		
		inputFeatureTableViewer.setContentProvider(new TableContentProvider());
		inputFeatureTableViewer.setLabelProvider(new TableLabelProvider());
		inputFeatureSection.setClient(inputFeatureContainer);
	}
	
	/**
	 * Turns the viewer input, a List of PluginProperty, into the row array. Any other input type
	 * fails with ClassCastException, and the elements themselves are not checked here.
	 */
	private class PluginPropertyTableContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			List<PluginProperty> inputList = (List<PluginProperty>)inputElement;
			return inputList.toArray(new PluginProperty[inputList.size()]);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	public class PluginPropertyTableLabelProvider implements ITableLabelProvider {

		/**
		 * Column indexes follow the creation order in createFormContent: 0 name, 1 value, 2 modify
		 * flag shown as "true" or "false", 3 description. Any other index yields null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			PluginProperty property = (PluginProperty)element;
			
			switch (columnIndex) {
			case 0:
				return property.getName();
			case 1:
				return property.getValue();
			case 2:
				return String.valueOf(property.isModify());
			case 3:
				return property.getDescription();
			}
			
			return null;
		}

		/**
		 * No column shows an image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public void dispose() {
		}

		/**
		 * Returning false means that an update naming a property does not count as a label change
		 * for these rows.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	
	}
	
	/**
	 * Content provider for the input feature table. It expects a List of String, and each string
	 * becomes one row.
	 */
	public class TableContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			List<String> inputList = (List<String>)inputElement;
			return inputList.toArray(new String[inputList.size()]);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}

	public class TableLabelProvider implements ITableLabelProvider {

		/**
		 * The feature table has only column 0, which shows the row string as it is; other indexes
		 * yield null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String item = (String)element;
			if (columnIndex == 0) return item;
			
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
}

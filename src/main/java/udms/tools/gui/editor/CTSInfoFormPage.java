/*
 * Shows a read-only view of one CTS from a CTSEditorInput as a form page. createFormContent builds
 * an info section with namespace and store access type, then a three-column feature table, and
 * finally calls setInput. setInput copies the CTS values into those widgets and disables the text
 * fields. The table is driven by a TableViewer: its content provider turns the List of FeatureBean
 * input into rows in list order, and its label provider maps each column index to a feature
 * property. selectFeature relies on that same row order and on createFormContent having already
 * run, since it reads the viewer's input.
 */
package udms.tools.gui.editor;

import java.util.List;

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

import udms.tools.gui.editor.input.CTSEditorInput;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

/**
 * Page for displaying overall information about a CTS.
 */
public class CTSInfoFormPage extends FormPage {

	/** The ID of this page. */
	public static final String id = "udms.tools.gui.ctsInfoFormPage"; //$NON-NLS-1$
	
	/**
	 * Source of the CTS shown on this page. setInput reads it, and so does the label provider's
	 * third column on every label request, so it must hold the CTS whose features are in the
	 * table.
	 */
	private CTSEditorInput ctsInput;
	
	// Widgets to update.
	private Text txtNamespace;
	/**
	 * These fields stay null until createFormContent creates them; setInput and setDisabled
	 * dereference them, so neither may run before it.
	 */
	private Text txtStoreAccessType;
	/**
	 * Its input is the CTS feature list passed in setInput, and selectFeature casts that input
	 * back to a List of FeatureBean.
	 */
	private TableViewer featureTableViewer;

	/**
	 * Creates a {@code CTSInfoFormPage}.
	 * 
	 * @param editor   Editor to put this page in.
	 * @param ctsInput CTSEditorInput to pull information from.
	 */
	public CTSInfoFormPage(FormEditor editor, CTSEditorInput ctsInput) {
		// Registers the page under the fixed id constant with a localized tab title; the widgets
		// are built later, when the form editor calls createFormContent.
		super(editor, id, Messages.CTSInfoFormPage_tabTitle);
		this.ctsInput = ctsInput;
	}

	/**
	 * Selects the features with the given name in the features table.
	 * @param featureName
	 */
	public void selectFeature(String featureName)
	{
		// Selects the table row whose index matches the first feature in the input list with a
		// name equal to featureName; for example, a match at list position 2 selects table row 2.
		// This works because the content provider keeps list order and no sorter or filter is set.
		// With no match, or a null name, the loop ends and the current selection is left as it
		// was.
		Table featureTable = featureTableViewer.getTable();
		java.util.List<FeatureBean> features = (java.util.List<FeatureBean>) featureTableViewer.getInput();
		for (int i = 0; i < features.size(); i++)
		{
			if (features.get(i).getName().equals(featureName))
			{
				featureTable.select(i);
				return;
			}
		}
	}
	
	protected void setInput() {
		// The namespace is taken from the CTS qualified name, and the store access type is shown
		// through its toString.
		CTSBean cts = ctsInput.getCTS();
		txtNamespace.setText(cts.getQName().getNamespace());
		txtStoreAccessType.setText(cts.getStoreAccessType().toString());
		featureTableViewer.setInput(cts.getFeatures());
		// Fields are disabled only after they are filled, so the page displays values without
		// allowing edits.
		setDisabled();
	}

	protected void setDisabled() {
		txtNamespace.setEnabled(false);
		txtStoreAccessType.setEnabled(false);
	}
	
	/**
	 * Builds the page top-down in a one-column grid: the info section, then the feature section,
	 * then setInput. setInput must come last because it needs every widget field assigned.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {

		// Initialize Form
		ScrolledForm form = managedForm.getForm();
		form.setText(ctsInput.getName());
		form.setImage(ImageManager.getImage("icons/CTS.gif")); //$NON-NLS-1$
		form.setBackgroundImage(ImageManager.getImage("icons/formBanner.gif")); //$NON-NLS-1$

		// Initialize Main Container Composite
		Composite container = form.getBody();
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);

		// Get the form toolkit for this page's form
		FormToolkit toolkit = managedForm.getToolkit();

		// A section to display CTS information
		Section infoSection = toolkit.createSection(container,Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED | Section.TWISTIE);
		infoSection.setText(Messages.CTSInfoFormPage_infoSectionText);
		infoSection.setDescription(Messages.CTSInfoFormPage_infoSectionDescription);
		toolkit.paintBordersFor(infoSection);
		// The info section fills horizontally but keeps its natural height, which leaves the spare
		// vertical space to the feature section.
		infoSection.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

		// Comp for info sec
		Composite infoContainer = toolkit.createComposite(infoSection, Section.EXPANDED);
		// The two columns pair each label with the text field created right after it, so the rows
		// depend on creation order.
		layout = new GridLayout();
		layout.numColumns = 2;
		infoContainer.setLayout(layout);
		
		// Namespace
		toolkit.createLabel(infoContainer, Messages.CTSInfoFormPage_lblNamespace, SWT.NONE);
		txtNamespace = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtNamespace.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

		// Store Access Type
		toolkit.createLabel(infoContainer, "Store Access Type:", SWT.NONE); //$NON-NLS-1$
		txtStoreAccessType = toolkit.createText(infoContainer, "", SWT.NONE); //$NON-NLS-1$
		txtStoreAccessType.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		
		// Making the composite the section's client lets the twistie collapse and expand it.
		infoSection.setClient(infoContainer);

		// Section to hold features
		Section featureSection = toolkit.createSection(container,Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED | Section.TWISTIE);
		featureSection.setText(Messages.CTSInfoFormPage_featureSectionText);
		featureSection.setDescription(Messages.CTSInfoFormPage_featureSectionDescription);
		// This section fills and grabs space in both directions, so the feature table grows with
		// the editor.
		featureSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		toolkit.paintBordersFor(featureSection);

		// Table to hold features
		Composite featureContainer = toolkit.createComposite(featureSection,Section.EXPANDED);
		Table featureTable = toolkit.createTable(featureContainer, SWT.BORDER
												| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		featureTableViewer = new TableViewer(featureTable);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		featureTable.setLayoutData(layoutData);
		// The column creation order fixes the indices 0, 1 and 2 that FeatureTableLabelProvider
		// switches on.
		TableColumn colFeatureName = new TableColumn(featureTable, SWT.CENTER);
		colFeatureName.setText(Messages.CTSInfoFormPage_colFeatureName);
		TableColumn colFeatureTypeQName = new TableColumn(featureTable, SWT.CENTER);
		colFeatureTypeQName.setText(Messages.CTSInfoFormPage_colFeatureTypeQName);
		TableColumn colMixinName = new TableColumn(featureTable, SWT.CENTER);
		colMixinName.setText(Messages.CTSInfoFormPage_colMixinName);
		featureTable.setHeaderVisible(true);
		// A TableColumnLayout must be set on the table's parent. The equal weights of 1 give each
		// column a third of the width, for example about 200 pixels each in a 600 pixel table.
		TableColumnLayout columnLayout = new TableColumnLayout();
		featureContainer.setLayout(columnLayout);
		columnLayout.setColumnData(colFeatureName, new ColumnWeightData(1));
		columnLayout.setColumnData(colFeatureTypeQName, new ColumnWeightData(1));
		columnLayout.setColumnData(colMixinName, new ColumnWeightData(1));
		// The providers are set before setInput, so the first input is already shown through them.
		featureTableViewer.setContentProvider(new FeatureTableContentProvider());
		featureTableViewer.setLabelProvider(new FeatureTableLabelProvider());

		featureSection.setClient(featureContainer);

		setInput();
	}

	/** Provides the features for the feature table. */
	
	private class FeatureTableContentProvider implements IStructuredContentProvider {

		/**
		 * Expects the viewer input to be the List of FeatureBean passed in setInput, and returns
		 * its elements as an array in list order, one row per element.
		 */
		public Object[] getElements(Object inputElement) {
			java.util.List<FeatureBean> l = (java.util.List<FeatureBean>) inputElement;
			return l.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/** Labels the features for the feature table. */
	private class FeatureTableLabelProvider implements ITableLabelProvider {
		/**
		 * Column 0 shows the feature name, column 1 the feature type's qualified name as text, and
		 * column 2 the CTS the feature comes from; any other index yields null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			FeatureBean entry = (FeatureBean) element;
			if (columnIndex == 0)
			{
				return entry.getName();
			}
			if (columnIndex == 1)
			{
				return entry.getFeatureTypeQName().toString();
			}
			if (columnIndex == 2)
			{
				// When the feature's source CTS name equals this CTS's qualified name, the feature
				// is its own and the column is left blank. Only features from another CTS show
				// that CTS's name.
				if (ctsInput.getCTS().getQName().equals(entry.getFromCTSName()))
				{
					return ""; //$NON-NLS-1$
				}
				return entry.getFromCTSName().toString();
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
}

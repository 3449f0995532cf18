/*
 * Shows an index definition on a form page by adding a collapsible section with a one-column table
 * of the definition's input features below the inherited definition form. createFormContent builds
 * the table viewer, stores it in a field, and then calls setInput. setInput reads the IndexBean
 * from the editor input and passes its input-feature list to the viewer. The viewer then gets rows
 * from InputFeatureTableContentProvider and cell text from InputFeatureTableLabelProvider, so
 * setInput needs the viewer to exist first.
 */
package udms.tools.gui.editor;

import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.input.DefinitionEditorInput;
import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.util.nls.Messages;

public class IndexDefinitionFormPage extends DefinitionFormPage {
	
	/**
	 * Kept here as well as in the superclass so setInput can read the definition, whose
	 * getDefinition result is cast to IndexBean.
	 */
	private DefinitionEditorInput definitionInput;
	/**
	 * Null until createFormContent runs; setInput dereferences it, so setInput must not run before
	 * the table is built.
	 */
	private TableViewer inputFeaturesTableViewer;
	
	public IndexDefinitionFormPage(FormEditor editor, DefinitionEditorInput definitionInput) {
		super(editor, definitionInput);
		this.definitionInput = definitionInput;
	}
	
	protected void setInput() {
		super.setInput();
		
		// Throws ClassCastException if the editor input holds any definition type other than
		// IndexBean.
		IndexBean indexDefiniton = (IndexBean) definitionInput.getDefinition();
		inputFeaturesTableViewer.setInput(indexDefiniton.getInputFeatures());
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		
		ScrolledForm form = managedForm.getForm();
		Composite container = form.getBody();
		FormToolkit toolkit = managedForm.getToolkit();
		
		// inputFeature table
		Section inputFeatureSection = toolkit.createSection(container, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED);
		inputFeatureSection.setText(Messages.IndexDefinitionFormPage_inputFeatureSectionText);
		inputFeatureSection.setDescription(Messages.IndexDefinitionFormPage_inputFeatureSectionDescription);
		toolkit.paintBordersFor(inputFeatureSection);
		inputFeatureSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// The table is this composite's only child, which TableColumnLayout needs because it sizes
		// the columns of the composite's single table.
		Composite inputFeatureContainer = toolkit.createComposite(inputFeatureSection, SWT.WRAP);
		Table inputFeaturesTable = toolkit.createTable(inputFeatureContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		inputFeaturesTableViewer = new TableViewer(inputFeaturesTable);
		
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		// Sets the table to about 100 pixels high; because it grabs only horizontal space, it does
		// not stretch vertically.
		gd.heightHint = 100;
		inputFeaturesTable.setLayoutData(gd);
		
		TableColumn colInputFeature = new TableColumn(inputFeaturesTable, SWT.CENTER);
		colInputFeature.setText(Messages.IndexDefinitionFormPage_colInputFeature);
		
		TableColumnLayout columnLayout = new TableColumnLayout();
		inputFeatureContainer.setLayout(columnLayout);
		
		// A weight of 1 on the only column gives it the whole table width, and the width follows
		// the container as it resizes.
		columnLayout.setColumnData(colInputFeature, new ColumnWeightData(1));
		
		inputFeaturesTableViewer.setContentProvider(new InputFeatureTableContentProvider());
		inputFeaturesTableViewer.setLabelProvider(new InputFeatureTableLabelProvider());
		
		inputFeaturesTable.setHeaderVisible(true);
		// Makes the container the section's content, so collapsing the twistie hides the table.
		inputFeatureSection.setClient(inputFeatureContainer);    
		
		// Called last, once the viewer and both providers are set, so the input features fill the
		// table.
		setInput();
	}
	
	private class FeatureTableContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			return ((Set<?>)inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	private class FeatureTableLabelProvider implements ITableLabelProvider {
		
		public String getColumnText(Object element, int columnIndex) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) element;
			
			if (columnIndex == 0) {
				return entry.getValue();
			} else if (columnIndex == 1) {
				return entry.getKey();
			}
			
			return null;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public void dispose() {}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {}

		public void removeListener(ILabelProviderListener listener) {}

	}
	
	private class InputFeatureTableContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			// Each list element becomes one row, in list order.
			return ((List<String>)inputElement).toArray();
		}

		public void dispose() {}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		
	}
	
	private class InputFeatureTableLabelProvider implements ITableLabelProvider {
		
		public String getColumnText(Object element, int columnIndex) {			
			String inputFeature = (String) element;			
			// Only column 0 exists; any other index returns null, which means no text.
			if (columnIndex == 0) return inputFeature;
			
			return null;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public void dispose() {}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {}

		public void removeListener(ILabelProviderListener listener) {}
	}

}

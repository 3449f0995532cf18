/*
 * Shows an analysis definition's input and output feature-name maps as two collapsible two-column
 * tables, one row per map entry, added under the parent page's content. createFormContent lets the
 * parent build first, then builds a section, table and viewer for each map, and last calls
 * setInput. setInput reads the AnalysisBean from the editor input and gives each viewer its map's
 * entry set. The nested content provider turns that set into rows, and the label provider shows
 * each entry's key and value. setInput uses both viewers, so it cannot run before
 * createFormContent has built them.
 */
package udms.tools.gui.editor;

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
import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.util.nls.Messages;

public class AnalysisDefinitionFormPage extends DefinitionFormPage {
	/**
	 * Kept as the narrower input type so setInput can fetch the definition, which it casts to
	 * AnalysisBean; any other definition type fails that cast.
	 */
	private DefinitionEditorInput definitionInput;
	
	// Plugin feature map section
	private TableViewer inputFeatureMapTableViewer;
	/**
	 * Both viewers are null until createFormContent builds them.
	 */
	private TableViewer outputFeatureMapTableViewer;
	
	public AnalysisDefinitionFormPage(FormEditor editor,
			DefinitionEditorInput definitionInput) {
		super(editor, definitionInput);
		this.definitionInput = definitionInput;
	}
	
	@Override
	protected void setInput() {
		super.setInput();

		AnalysisBean analysisDefinition = (AnalysisBean) definitionInput.getDefinition();

		// Plugin feature map
		inputFeatureMapTableViewer.setInput(analysisDefinition
				.getInputFeatureNameMap().entrySet());
		outputFeatureMapTableViewer.setInput(analysisDefinition
				.getOutputFeatureNameMap().entrySet());
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		// The sections go below whatever the parent put in the body; their GridData only takes
		// effect if the body's layout is a GridLayout.
		ScrolledForm form = managedForm.getForm();
		Composite container = form.getBody();
		FormToolkit toolkit = managedForm.getToolkit();

		Section inputFeatureMapSection = toolkit.createSection(container,
				Section.TWISTIE | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		inputFeatureMapSection.setText(Messages.AnalysisDefinitionFormPage_inputFeatureMapSectionText);
		inputFeatureMapSection.setDescription(Messages.AnalysisDefinitionFormPage_inputFeatureMapSectionDescription);
		toolkit.paintBordersFor(inputFeatureMapSection);
		// Fills the width and sticks to the top, taking spare width but no spare height.
		inputFeatureMapSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false, 1, 1));

		// TableColumnLayout must sit on a composite whose only child is the table, so each table
		// gets its own container, which becomes the section client.
		Composite inputFeatureMapContainer = toolkit.createComposite(
				inputFeatureMapSection, SWT.WRAP);

		Table inputFeatureMapTable = toolkit.createTable(
				inputFeatureMapContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		inputFeatureMapTableViewer = new TableViewer(inputFeatureMapTable);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		// Fixes the table at about 100 pixels high; the scroll bars handle more rows.
		gd.heightHint = 100;
		inputFeatureMapTable.setLayoutData(gd);
		TableColumn colPluginFeature = new TableColumn(inputFeatureMapTable,
				SWT.CENTER);
		colPluginFeature.setText(Messages.AnalysisDefinitionFormPage_colPluginFeature);
		TableColumn colCTSFeature = new TableColumn(inputFeatureMapTable,
				SWT.CENTER);
		colCTSFeature.setText(Messages.AnalysisDefinitionFormPage_colCTSFeature);

		TableColumnLayout columnLayout = new TableColumnLayout();
		inputFeatureMapContainer.setLayout(columnLayout);
		// Equal weights split the width evenly, so a 400-pixel table gives each column 200 pixels.
		columnLayout.setColumnData(colPluginFeature, new ColumnWeightData(1));
		columnLayout.setColumnData(colCTSFeature, new ColumnWeightData(1));

		inputFeatureMapTableViewer
				.setContentProvider(new TableContentProvider());
		inputFeatureMapTableViewer.setLabelProvider(new TableLabelProvider());
		inputFeatureMapTable.setHeaderVisible(true);

		inputFeatureMapSection.setClient(inputFeatureMapContainer);

		Section outputFeatureMapSection = toolkit.createSection(container,
				Section.TWISTIE | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		outputFeatureMapSection.setText(Messages.AnalysisDefinitionFormPage_outputFeatureMapSectionText);
		outputFeatureMapSection.setDescription(Messages.AnalysisDefinitionFormPage_outputFeatureMapSectionDescription);
		toolkit.paintBordersFor(outputFeatureMapSection);
		outputFeatureMapSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false, 1, 1));

		Composite outputFeatureMapContainer = toolkit.createComposite(
				outputFeatureMapSection, SWT.WRAP);

		Table outputFeatureMapTable = toolkit.createTable(
				outputFeatureMapContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		outputFeatureMapTableViewer = new TableViewer(outputFeatureMapTable);
		// A new GridData is made because SWT layout data must not be shared between controls.
		gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		gd.heightHint = 100;
		outputFeatureMapTable.setLayoutData(gd);
		// The column variables are reused for the output table's own two columns.
		colPluginFeature = new TableColumn(outputFeatureMapTable, SWT.CENTER);
		colPluginFeature.setText(Messages.AnalysisDefinitionFormPage_colPluginFeature);
		colCTSFeature = new TableColumn(outputFeatureMapTable, SWT.CENTER);
		colCTSFeature.setText(Messages.AnalysisDefinitionFormPage_colCTSFeature);

		columnLayout = new TableColumnLayout();
		outputFeatureMapContainer.setLayout(columnLayout);
		columnLayout.setColumnData(colPluginFeature, new ColumnWeightData(1));
		columnLayout.setColumnData(colCTSFeature, new ColumnWeightData(1));

		outputFeatureMapTableViewer
				.setContentProvider(new TableContentProvider());
		outputFeatureMapTableViewer.setLabelProvider(new TableLabelProvider());
		outputFeatureMapTable.setHeaderVisible(true);

		outputFeatureMapSection.setClient(outputFeatureMapContainer);
		
		// Runs last because only now do both viewers exist to receive their input.
		setInput();
	}
	
	/**
	 * Expects the viewer input to be a Set, here a map's entry set, and returns its elements in
	 * the set's iteration order on each refresh; a non-Set input fails the cast. It keeps no
	 * state, so dispose and inputChanged do nothing.
	 */
	private class TableContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			return ((Set)inputElement).toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Gives text only, no images, and chooses the text by column index.
	 */
	private class TableLabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Assumes every row is a String-to-String map entry, as setInput supplies.
			Map.Entry<String, String> entry = (Map.Entry<String, String>)element;
			if (columnIndex == 0) {
				return entry.getKey();
			} else if(columnIndex == 1) {
				return entry.getValue();
			}

			// Only indexes 0 and 1 have columns, so any other index gets null.
			return null;
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			// Returning false means no property change ever forces a row to be relabelled.
			return false;
		}

		/**
		 * Listeners are ignored because the labels never change on their own.
		 */
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
	}
}

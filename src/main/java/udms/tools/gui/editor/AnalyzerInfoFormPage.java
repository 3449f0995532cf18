/*
 * Adds a collapsible one-column table of an analyzer's output feature names below the plugin info
 * page's content. createFormContent lets the parent build, resets the form body to a single-column
 * GridLayout with 10-pixel side margins, builds the section, table and viewer, then calls
 * setInput. setInput fills the parent's fields first and then gives the viewer the AnalyzerBean's
 * output feature name list, so it needs the viewer to exist.
 */
package udms.tools.gui.editor;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import udms.tools.gui.editor.input.PluginEditorInput;
import udms.tools.gui.model.bean.AnalyzerBean;
import udms.tools.gui.util.nls.Messages;

public class AnalyzerInfoFormPage extends PluginInfoFormPage {
	/**
	 * Kept as the narrower input type so setInput can fetch the plugin info and cast it to
	 * AnalyzerBean.
	 */
	private PluginEditorInput pluginInput;
	
	// Output Feature Section
	protected TableViewer outputFeatureTableViewer;
	
	public AnalyzerInfoFormPage(FormEditor editor, PluginEditorInput pluginInput) {
		super(editor, pluginInput);
		this.pluginInput = pluginInput;
	}
	
	@Override
	protected void setInput() {
		super.setInput();

		// Only an AnalyzerBean passes this cast; any other plugin info type fails.
		AnalyzerBean analyzerInfo = (AnalyzerBean)pluginInput.getPluginInfo();
		
		// Output Feature Section
		outputFeatureTableViewer.setInput(analyzerInfo.getOutputFeatureNameList());
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		ScrolledForm form = managedForm.getForm();
		Composite container = form.getBody();

		// Setting this after the parent has built replaces the body's layout, so the parent's
		// controls are also placed in this single column.
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.numColumns = 1;
		form.getBody().setLayout(layout);

		FormToolkit toolkit = managedForm.getToolkit();

		// Output Feature Section
		Section outputFeatureSection = toolkit.createSection(container,
				Section.TWISTIE | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		outputFeatureSection
				.setText(Messages.AnalyzerInfoFormPage_outputFeatureSectionText);
		outputFeatureSection.setDescription(Messages.AnalyzerInfoFormPage_outputFeatureSectionDescription);
		outputFeatureSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false, 1, 1));
		toolkit.paintBordersFor(outputFeatureSection);

		Composite outputFeatureContainer = toolkit.createComposite(
				outputFeatureSection, SWT.WRAP);
		// The table gets its own container because TableColumnLayout must be the layout of a
		// composite holding only the table.
		Table outputFeatureTable = toolkit.createTable(outputFeatureContainer,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		outputFeatureTableViewer = new TableViewer(outputFeatureTable);
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false, 1,
				1);
		layoutData.horizontalSpan = 1;
		// Fixes the table at about 100 pixels high; more rows scroll.
		layoutData.heightHint = 100;
		outputFeatureTable.setLayoutData(layoutData);

		TableColumn colOutputFeatureName = new TableColumn(outputFeatureTable,
				SWT.CENTER);
		colOutputFeatureName.setText(Messages.AnalyzerInfoFormPage_colOutputFeatureName);

		TableColumnLayout columnLayout = new TableColumnLayout();
		outputFeatureContainer.setLayout(columnLayout);
		// As the only column, weight 1 gives it the table's full width.
		columnLayout.setColumnData(colOutputFeatureName, new ColumnWeightData(
				1));

		outputFeatureTable.setHeaderVisible(true);
		outputFeatureTableViewer
				.setContentProvider(new TableContentProvider());
		outputFeatureTableViewer.setLabelProvider(new TableLabelProvider());

		outputFeatureSection.setClient(outputFeatureContainer);
		
		// Runs last because only now does the viewer exist to receive the list.
		setInput();
	}
}

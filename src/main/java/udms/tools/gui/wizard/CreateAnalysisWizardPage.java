/*
 * A wizard page that gathers the settings for a new analysis definition: an ID, a CTS chosen by
 * qualified name, an analysis plugin, a run method, and two tables that map each plugin input and
 * output feature to a CTS feature. createControl builds the text rows, the inherited property
 * container and the two tables, then hooks the listeners. Each listener stores the edited value
 * and calls inputChanged, which validates in a fixed order and sets the error message and page
 * completion through updateStatus. Choosing a plugin rebuilds both feature maps with empty values.
 * Choosing a CTS reloads the combo cell editors and blanks any mapping to a feature the new CTS
 * lacks.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import udms.core.plugins.api.PluginType;
import udms.core.plugins.api.RunMethod;
import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.AnalyzerBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

/**
 *  Description:createAnalysisWizardPage
 */
public class CreateAnalysisWizardPage extends CreateDefinitionWizardPage {	
	/**
	 * init
	 * 
	 * @param ctsQName
	 */
	public CreateAnalysisWizardPage(	QName ctsQName) {
		super(ctsQName);
		// initWizard leaves the page incomplete, so the wizard cannot finish until inputChanged
		// passes every check.
		initWizard();
	}

	private void initWizard() {
		setTitle(Messages.CreateAnalysisWizardPage_title);
		setDescription(Messages.CreateAnalysisWizardPage_description);		
		// Only updateStatus(null), reached when every check in inputChanged passes, makes the page
		// complete.
		setPageComplete(false);;
	}
	
	/**
	 * get definition id
	 * 
	 * @return {@link #definitionID}
	 */
	public String getDefinitionID() {
		// Set by the ID text's modify listener, so this is null until the user types an ID.
		return definitionID;
	}

	/**
	 * get run method
	 * 
	 * @return {@link #runMethod}
	 */
	public String getRunMethod() {
		// Starts as the first RunMethod string, matching the combo's initial selection, and
		// changes only when the combo selection changes.
		return runMethod;
	}

	/**
	 * get input feature name map
	 * 
	 * @return {@link #inputFeatureNameMap}
	 */
	public Map<String,String> getInputFeatureNameMap() {
		// Null until a plugin is chosen; afterwards a TreeMap from plugin input feature name to
		// the mapped CTS feature name, or "" when unmapped. The live map is returned, so later
		// table edits show through it.
		return inputFeatureNameMap;
	}

	/**
	 * get output feature name map
	 * 
	 * @return {@link #outputFeatureNameMap}
	 */
	public Map<String,String> getOutputFeatureNameMap() {
		return outputFeatureNameMap;
	}

	@Override
	public void createControl(Composite parent) {
		// The parent container uses a three-column grid, so each row built below fills exactly
		// three cells. Listeners are hooked last because they reference the widgets created here.
		super.createControl(parent);
		Composite container = super.getParentContainer();
		container.setLayout(LayoutHelper.getGridLayout(3));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		createTextContainer(container);
		super.createPropertyContainer(container);
		createTableContainer(container);
		
		hookListeners();
		setControl(container);
	}
	
	/**
	 * Each row is label, field, then a browse button or a placeholder label for the third grid
	 * cell.
	 */
	private void createTextContainer(Composite container) {
		Label lblDefinitionID = new Label(container, SWT.NONE);
		lblDefinitionID.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblDefinitionID.setText(Messages.CreateAnalysisWizardPage_lblDefinitionID);
		
		txtDefinitionID = new Text(container, SWT.BORDER);
		txtDefinitionID.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		Label lblPlaceHolder = new Label(container, SWT.NONE);
		
		Label lblCTS = new Label(container, SWT.NONE);
		lblCTS.setText(Messages.CreateAnalysisWizardPage_lblCTS);
		
		txtCTS = new Text(container, SWT.BORDER);
		txtCTS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// The CTS field is prefilled only when the page was built with a CTS name.
		if(ctsQName != null)
			txtCTS.setText(ctsQName.toString());
		
		btnSelectCTS = new Button(container, SWT.NONE);
		btnSelectCTS.setText(Messages.browse);
		
		Label lblPluginName = new Label(container, SWT.NONE);
		lblPluginName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblPluginName.setText(Messages.CreateAnalysisWizardPage_lblPlugin);
		
		txtPluginName = new Text(container, SWT.BORDER);
		txtPluginName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		btnSelectPlugin = new Button(container, SWT.NONE);
		btnSelectPlugin.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		btnSelectPlugin.setText(Messages.browse);
		
		Label lblRunMethod = new Label(container, SWT.NONE);
		lblRunMethod.setText(Messages.CreateAnalysisWizardPage_lblRunMethod);
		
		runMethodComboViewer = new ComboViewer(container, SWT.READ_ONLY);
		runMethodCombo = runMethodComboViewer.getCombo();
		runMethodCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		runMethodCombo.setItems(getRunMethods());
		// Selecting index 0 keeps the combo consistent with the initial runMethod field; a
		// programmatic select does not fire the selection listener.
		runMethodCombo.select(0);
		
		lblPlaceHolder = new Label(container, SWT.NONE);
		
		//enable != editable
		txtCTS.setEnabled(false);
		// Disabled so the user cannot type in these fields; only the browse buttons fill them, and
		// inputChanged checks that they are non-empty.
		txtPluginName.setEnabled(false);
	}
	
	/**
	 * Converts each RunMethod constant to its string, in declaration order; the runMethod field
	 * initializer also takes its first element.
	 */
	private String[] getRunMethods() {
		List<String> runMethods = new ArrayList<String>();
		for (RunMethod rm: RunMethod.values())
			runMethods.add(rm.toString());
		return runMethods.toArray(new String[runMethods.size()]);
	}

	/**
	 * Each table sits in its own composite with a TableColumnLayout, spans two grid columns and is
	 * at least tableHeight pixels tall. The column properties must match the strings that
	 * FeatureMapTableCellModifier compares.
	 */
	private void createTableContainer(Composite container) {
		GridData gd = null;
		
		Label lblInputFeaturesMap = new Label(container, SWT.NONE);
		lblInputFeaturesMap.setText(Messages.CreateAnalysisWizardPage_lblInputFeaturesMap);
		lblInputFeaturesMap.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		
		Composite inputFeatureContainer = new Composite(container, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.minimumHeight = tableHeight;
		inputFeatureContainer.setLayoutData(gd);
		TableColumnLayout columnLayout = new TableColumnLayout();
		inputFeatureContainer.setLayout(columnLayout);
		inputFeaturesMapTableViewer = new TableViewer(inputFeatureContainer, SWT.BORDER | SWT.FULL_SELECTION);
		inputFeaturesMapTable = inputFeaturesMapTableViewer.getTable();
		inputFeaturesMapTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		inputFeaturesMapTableViewer.setColumnProperties(properties);
		createCloumns(inputFeaturesMapTable, columnLayout);
		
		Label lblOutputFeaturesMap = new Label(container, SWT.NONE);
		lblOutputFeaturesMap.setText(Messages.CreateAnalysisWizardPage_lblOutputFeaturesMap);
		lblOutputFeaturesMap.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		
		Composite outputFeatureContainer = new Composite(container, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.minimumHeight = tableHeight;
		outputFeatureContainer.setLayoutData(gd);
		columnLayout = new TableColumnLayout();
		outputFeatureContainer.setLayout(columnLayout);
		outputFeaturesMapTableViewer = new TableViewer(outputFeatureContainer, SWT.BORDER | SWT.FULL_SELECTION);
		outputFeaturesMapTable = outputFeaturesMapTableViewer.getTable();
		outputFeaturesMapTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		outputFeaturesMapTableViewer.setColumnProperties(properties);
		createCloumns(outputFeaturesMapTable, columnLayout);
		
		setProviders();
		// Cell editors start with the features of the CTS the page was created with, or with an
		// empty list when there is none.
		setCellEditorModifier(getCTSFeatures());
	}
	
	/**
	 * Two equal-weight columns: the plugin feature name and the mapped CTS feature.
	 */
	private void createCloumns(Table featuresMapTable, TableColumnLayout columnLayout) {
		TableColumn colPluginFeature = new TableColumn(featuresMapTable, SWT.CENTER);
		colPluginFeature.setText(Messages.CreateAnalysisWizardPage_colPluginFeature);
		TableColumn colCTSFeature = new TableColumn(featuresMapTable, SWT.CENTER);
		colCTSFeature.setText(Messages.CreateAnalysisWizardPage_colCTSFeature);
		columnLayout.setColumnData(colPluginFeature, new ColumnWeightData(1));
		columnLayout.setColumnData(colCTSFeature, new ColumnWeightData(1));
		
		featuresMapTable.setHeaderVisible(true);
	}
	
	private void setProviders() {
		inputFeaturesMapTableViewer.setLabelProvider(new FeatureMapLabelProvider());
		inputFeaturesMapTableViewer.setContentProvider(new FeatureMapContentProvider());
		outputFeaturesMapTableViewer.setLabelProvider(new FeatureMapLabelProvider());
		outputFeaturesMapTableViewer.setContentProvider(new FeatureMapContentProvider());
	}
	
	/**
	 * Both modifiers share one list, and combo item i is ctsFeatureList.get(i); getIndex and
	 * modify rely on that alignment. A new CTS replaces the editors and modifiers by calling this
	 * again.
	 */
	private void setCellEditorModifier(List<String> ctsFeatureList) {
		inputFeaturesMapTableViewer.setCellEditors(getCellEditors(inputFeaturesMapTable, ctsFeatureList.toArray(new String[ctsFeatureList.size()])));
		inputFeaturesMapTableViewer.setCellModifier(new FeatureMapTableCellModifier(inputFeaturesMapTableViewer, ctsFeatureList));
		outputFeaturesMapTableViewer.setCellEditors(getCellEditors(outputFeaturesMapTable, ctsFeatureList.toArray(new String[ctsFeatureList.size()])));
		outputFeaturesMapTableViewer.setCellModifier(new FeatureMapTableCellModifier(outputFeaturesMapTableViewer, ctsFeatureList));		
	}
	
	/**
	 * Returns the feature names in the order DataProxy.getFeatures gives them, or an empty list
	 * when no CTS is set.
	 */
	private List<String> getCTSFeatures() {
		List<FeatureBean> features;
		if (ctsQName == null)
			features = new ArrayList<FeatureBean>();
		else
			features = DataProxy.getFeatures(ctsQName);
		List<String> ctsFeatureNames = new ArrayList<String>();
		for (FeatureBean f: features)
			ctsFeatureNames.add(f.getName());
		return ctsFeatureNames;
	}
	
	/**
	 * A null editor in column 0 keeps the plugin feature name fixed. Column 1 gets a read-only
	 * combo of CTS feature names.
	 */
	private CellEditor[] getCellEditors(Table featuresMapTable, String[] ctsFeatures) {
		CellEditor[] cellEditors = new CellEditor[2];
		cellEditors[0] = null;
		cellEditors[1] = new ComboBoxCellEditor(featuresMapTable, ctsFeatures, SWT.READ_ONLY);
		return cellEditors;
	}

	/**
	 * Elements are the Map.Entry objects from FeatureMapContentProvider. Column 0 shows the plugin
	 * feature key, column 1 the mapped CTS name, and any other column shows null.
	 */
	private class FeatureMapLabelProvider implements ITableLabelProvider {
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			Entry<String,String> entry = (Entry<String,String>)element;
			if(columnIndex == 0) {
                return entry.getKey();
            }
			else if(columnIndex == 1) {
				return entry.getValue();
			}
			else {
				return null;
			}
		}

	}
	
	private class FeatureMapContentProvider implements IStructuredContentProvider {
		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// The input is always one of the feature name TreeMaps, so rows appear sorted by
			// plugin feature name.
			Map<String,String> map = (Map<String,String>)inputElement;
            return map.entrySet().toArray();
		}
	}
	
	private class FeatureMapTableCellModifier implements ICellModifier {
		private TableViewer tableViewer;
		private List<String> ctsFeatureList;
		
		public FeatureMapTableCellModifier(TableViewer tableViewer, List<String> ctsFeatureList) {
			this.tableViewer = tableViewer;
			this.ctsFeatureList = ctsFeatureList;
		}

		@Override
		public boolean canModify(Object element, String property) {
			// Only the plugin feature column is read-only; any other property, known or not, is
			// editable.
			if(property.equals("pluginFeature")) {
                return false;
            }
            else if(property.equals("ctsFeature")) {
                return true;
            }
            else {
                return true;
            }
		}

		@Override
		public Object getValue(Object element, String property) {
			Entry<String,String> entry = (Entry<String,String>)element;
			if(property.equals("pluginFeature")) {
                return entry.getKey();
            }
            else if(property.equals("ctsFeature")) {
                // The combo works with indices, so the stored name becomes its position in
                // ctsFeatureList. With list [a, b], "b" gives 1, while "" or a missing name gives
                // -1, so the combo shows no selection.
                return getIndex(entry.getValue());
            }
            return null;
		}
		
		/**
		 * A linear search that returns the first match, or -1 when the name is not found.
		 */
		private int getIndex(String ctsFeature) {
			for(int i = 0; i < ctsFeatureList.size(); i ++) {
                if(ctsFeatureList.get(i).equals(ctsFeature))
					{
                    return i;
                }
            }
            return -1;
		}

		@Override
		public void modify(Object element, String property, Object value) {
			// The viewer passes the TableItem here, and its data is the row's Map.Entry.
			TableItem item = (TableItem)element;
			Entry<String,String> entry = (Entry<String,String>)item.getData();
			if(property.equals("ctsFeature")) {
				Integer comboIndex = (Integer) value;
				// -1 means nothing was picked in the combo, so the existing mapping is kept.
				if(comboIndex == -1) {
                    return;
                }
				String ctsFeature =  ctsFeatureList.get(comboIndex);
				Map<String,String> map = (Map<String,String>)tableViewer.getInput();
				// Putting an existing key only replaces its value, so the TreeMap keeps its row
				// order. For example, with list [x, y], picking index 1 maps the row's key to "y".
				map.put(entry.getKey(), ctsFeature);
			}
			// refresh
			tableViewer.refresh();			
		}	
	}

	private void hookListeners() {		
		runMethodComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Reads the combo text instead of the selection object, so runMethod holds the
				// RunMethod string.
				runMethod = runMethodCombo.getText();
				inputChanged();
			}
		});
		btnSelectCTS.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				QName selectCTSQName = WizardHelper.selectCTS();
				// A null result means the selection was cancelled, and the page is left unchanged.
				if(selectCTSQName != null) {
					txtCTS.setText(selectCTSQName.toString());
					setCTSQName(selectCTSQName);
					List<FeatureBean> features = DataProxy.getFeatures(selectCTSQName);
					List<String> ctsFeatures = new ArrayList<String>();
					for (FeatureBean f: features)
						ctsFeatures.add(f.getName());
					// The editors must be replaced before the blanking below, so combo indices
					// line up with the new CTS's features.
					setCellEditorModifier(ctsFeatures);
					// a mapping to a feature that the new CTS lacks is undone
					for (Map<String,String> map : Arrays.asList(inputFeatureNameMap, outputFeatureNameMap)) {
						if (map != null) {
							for (Entry<String,String> entry : map.entrySet())
								if (!ctsFeatures.contains(entry.getValue()))
									entry.setValue("");
						}
					}
					inputFeaturesMapTableViewer.refresh();
					outputFeaturesMapTableViewer.refresh();
					// The tables are redrawn before revalidating because the blanked values must
					// be shown.
					inputChanged();
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSelectPlugin.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The plugin is looked up as an AnalyzerBean, whose input and output feature lists
				// fill the two tables.
				String selected = WizardHelper.selectPlugin(PluginType.ANALYSIS);
				if(selected != null) {
					txtPluginName.setText(selected);
					pluginName = selected;
					AnalyzerBean analyzerInfo = (AnalyzerBean)DataProxy.getPluginInfo(PluginType.ANALYSIS, pluginName);
					// Any mappings made for an earlier plugin are discarded here.
					setPluginFeatures(analyzerInfo);
					inputChanged();
				}
			}
		});
		txtDefinitionID.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The raw text is stored before any validation, so getDefinitionID can return an
				// ID that inputChanged rejects.
				definitionID = txtDefinitionID.getText();
				inputChanged();
			}
		});
	}

	/**
	 * Builds fresh TreeMaps, so rows are sorted and duplicate feature names collapse into one row.
	 * Every value starts as "", meaning unmapped, and the existing cell editors for the current
	 * CTS stay in place.
	 */
	private void setPluginFeatures(AnalyzerBean analyzerInfo) {
		List<String> pluginInputFeatures = analyzerInfo.getInputFeatureNameList();
		inputFeatureNameMap = new TreeMap<String, String>();
		for (String pluginInputFeature: pluginInputFeatures)
			inputFeatureNameMap.put(pluginInputFeature, "");
		inputFeaturesMapTableViewer.setInput(inputFeatureNameMap);
		List<String> pluginOutputFeatures = analyzerInfo.getOutputFeatureNameList();
		outputFeatureNameMap = new TreeMap<String, String>();
		for (String pluginOutputFeature: pluginOutputFeatures)
			outputFeatureNameMap.put(pluginOutputFeature, "");
		outputFeaturesMapTableViewer.setInput(outputFeatureNameMap);
		inputFeaturesMapTableViewer.refresh();
		outputFeaturesMapTableViewer.refresh();
	}

	/**
	 * Reads the widgets rather than the fields and reports only the first failing check. The order
	 * is: empty ID, not an identifier, too long, missing analysis prefix, ID already defined, then
	 * CTS, plugin and run method. Feature mappings are not checked, so blank mappings still let
	 * the page complete.
	 */
	private void inputChanged() {
		String definitionID = txtDefinitionID.getText();
		
		if(definitionID == null ||definitionID.isEmpty()){
			updateStatus(Messages.CreateAnalysisWizardPage_definitionNullError);
			return;
		}
		if(!InputChecker.isIdentifier(definitionID)){
			updateStatus(Messages.bind(Messages.CreateAnalysisWizardPage_definitionNameIllegalError,definitionID));
			return;
		}
//		length restriction
		if(definitionID.length() > InputChecker.definitionNameLengthLimit){
			updateStatus(Messages.bind(Messages.CreateAnalysisWizardPage_definitionNametooLongError,InputChecker.definitionNameLengthLimit));
			return;
		}
		if(!definitionID.startsWith(Messages.analysisPrefix)){
			updateStatus(Messages.bind(Messages.CreateAnalysisWizardPage_definitionPrefixError, Messages.analysisPrefix));
			return;
		}
		// Runs only after the local checks pass, so the repository is queried once per keystroke
		// that produces a well-formed ID.
		if(DataProxy.hasDefinition(DefinitionType.ANALYSIS,definitionID)){
			updateStatus(Messages.bind(Messages.CreateAnalysisWizardPage_definitionNameExistError,definitionID));
			return;
		}
		if(txtCTS.getText().isEmpty()){
			updateStatus(Messages.CreateAnalysisWizardPage_ctsNullError);
			return;
		}
		if(txtPluginName.getText().isEmpty()){
			updateStatus(Messages.CreateAnalysisWizardPage_pluginNullError);
			return;
		}
		if(runMethodCombo.getText().isEmpty()){
			updateStatus(Messages.CreateAnalysisWizardPage_runMethodNullError);
			return;
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the error and completes the page; any other message blocks it.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
	
	/**
	 * Column property ids in column order; canModify, getValue and modify compare against these
	 * literals.
	 */
	String[] properties = {"pluginFeature", "ctsFeature"};
	/**
	 * Used as the minimum height in pixels of each feature table.
	 */
	int tableHeight = 100;
	int colWidth = 250;
	int textWidth = 400;
	int comboxWidth = 250;
	
//	ui varaibles
	private Text txtCTS;
	private Text txtDefinitionID;
	private Text txtPluginName;
	private Combo runMethodCombo;
	private Button btnSelectPlugin;
	private Button btnSelectCTS;
	private ComboViewer runMethodComboViewer;
	private TableViewer inputFeaturesMapTableViewer;
	private Table inputFeaturesMapTable;
	private TableViewer outputFeaturesMapTableViewer;
	private Table outputFeaturesMapTable;

//	data variables
	private String runMethod = getRunMethods()[0];
	/**
	 * Null until a plugin is chosen; setPluginFeatures replaces it with a new TreeMap.
	 */
	private Map<String,String> inputFeatureNameMap;
	private Map<String,String> outputFeatureNameMap;
	/**
	 * Mirrors the ID text on every edit, without validation.
	 */
	private String definitionID;
}

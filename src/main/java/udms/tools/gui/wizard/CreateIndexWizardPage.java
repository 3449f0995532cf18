/*
 * Builds a wizard page where the user names a new index definition, picks a CTS and an index
 * plugin, and chooses input features of that CTS. Widgets write into fields as they change. The ID
 * text goes into definitionID, the browse buttons set the inherited ctsQName and pluginName, and
 * Add/Remove edit inputFeatures, which is also the table viewer's input. Every change ends in
 * inputChanged, which runs an ordered list of checks and marks the page complete only when all of
 * them pass. createControl must run before the listeners or getInputFeatures see any data, since
 * the widgets and the feature list are created there.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

import udms.core.plugins.api.PluginType;
import udms.core.repository.api.QName;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

public class CreateIndexWizardPage extends CreateDefinitionWizardPage {

	private Text txtDefinitionID;
	private Text txtPluginName;
	private Text txtCTS;
	private TableViewer inputFeatureTableViewer;
	private Table inputFeatureTable;
	private Button btnAdd;
	private Button btnRemove;
	private Button btnSelectCTS;
	private Button btnSelectPlugin;

	/* content */
	private String definitionID;
	/**
	 * Same list object the table viewer holds as its input, so changes made here appear after
	 * refresh(); null until createFeatureContainer runs.
	 */
	private List<String> inputFeatures;

	public CreateIndexWizardPage(QName ctsQName) {
		super(ctsQName);
		initWizard();
	}

	private void initWizard() {
		setTitle(Messages.CreateIndexWizardPage_title);
		setDescription(Messages.CreateIndexWizardPage_description);
		// The page starts incomplete with no error shown; validation first runs on the first edit
		// or selection.
		setPageComplete(false);
	}

	public String getDefinitionID() {
		return definitionID;
	}

	public List<String> getInputFeatures() {
		return inputFeatures;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		Composite container = super.getParentContainer();
		// Three columns: each row is a label, a field, and a button or filler.
		container.setLayout(LayoutHelper.getGridLayout(3));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		createTextContainer(container);
		super.createPropertyContainer(container);
		createFeatureContainer(container);

		setControl(container);
		// Listeners are hooked last because they reference every widget built above, including
		// btnAdd and btnRemove.
		hookListeners();
	}

	private void createTextContainer(Composite container) {
		Label lblDefinitionName = new Label(container, SWT.NONE);
		lblDefinitionName.setText(Messages.CreateIndexWizardPage_lblDefinitionName);
		lblDefinitionName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,
				false, 1, 1));
		txtDefinitionID = new Text(container, SWT.BORDER);
		txtDefinitionID.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false, 1, 1));
		// Empty filler in the third column so the CTS label starts a new grid row.
		new Label(container, SWT.NONE);

		Label lblCTS = new Label(container, SWT.NONE);
		lblCTS.setText(Messages.CreateIndexWizardPage_lblCTS);
		lblCTS.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		txtCTS = new Text(container, SWT.BORDER);
		txtCTS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// A CTS passed to the constructor is shown preselected, and btnAdd is enabled for it
		// below.
		if (ctsQName != null) {
			txtCTS.setText(ctsQName.toString());
		}
		btnSelectCTS = new Button(container, SWT.NONE);
		btnSelectCTS.setText(Messages.CreateIndexWizardPage_btnSelectCTS);
		btnSelectCTS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1));

		Label lblPluginName = new Label(container, SWT.NONE);
		lblPluginName.setText(Messages.CreateIndexWizardPage_lblPluginName);
		lblPluginName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,
				false, 1, 1));
		txtPluginName = new Text(container, SWT.BORDER);
		txtPluginName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false, 1, 1));
		btnSelectPlugin = new Button(container, SWT.NONE);
		btnSelectPlugin.setText(Messages.CreateIndexWizardPage_btnSelectPlugin);
		btnSelectPlugin.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1));

		// Both fields are read-only displays that change only through the browse buttons;
		// inputChanged tests their text to see whether a choice was made.
		txtCTS.setEnabled(false);
		txtPluginName.setEnabled(false);
	}

	private void createFeatureContainer(Composite container) {
		Label lblInputFeatures = new Label(container, SWT.NONE);
		lblInputFeatures.setText(Messages.CreateIndexWizardPage_lblInputFeatures);
		lblInputFeatures.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,
				false, 1, 1));
		inputFeatureTableViewer = new TableViewer(container, SWT.BORDER
				| SWT.V_SCROLL | SWT.MULTI);
		inputFeatureTable = inputFeatureTableViewer.getTable();
		inputFeatureTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		inputFeatureTableViewer
				.setContentProvider(new InputFeautreTableContentProvider());
		inputFeatureTableViewer
				.setLabelProvider(new InputFeautreTableLabelProvider());
		// A fresh list each time the control is built; the content provider turns it into an array
		// on every refresh.
		inputFeatures = new ArrayList<String>();
		inputFeatureTableViewer.setInput(inputFeatures);

		Composite buttonContainer = new Composite(container, SWT.NONE);
		buttonContainer.setLayout(new GridLayout());
		buttonContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1));
		btnAdd = new Button(buttonContainer, SWT.NONE);
		btnAdd.setText(Messages.CreateIndexWizardPage_btnAdd);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Adding features needs a CTS to choose them from; the CTS listener enables this once one
		// is picked.
		btnAdd.setEnabled(ctsQName != null);
		btnRemove = new Button(buttonContainer, SWT.NONE);
		btnRemove.setText(Messages.CreateIndexWizardPage_btnRemove);
		btnRemove
				.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Enabled by the table selection listener while rows are selected.
		btnRemove.setEnabled(false);
	}

	private void hookListeners() {
		btnSelectCTS.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				QName selectedCTS = WizardHelper.selectCTS();
				if (selectedCTS != null) {
					ctsQName = selectedCTS;
					txtCTS.setText(selectedCTS.toString());
					// Features picked for an earlier CTS are dropped, since the list must belong
					// to the newly chosen one.
					inputFeatures.clear();
					inputFeatureTableViewer.refresh();
					btnAdd.setEnabled(true);

					inputChanged();
				}
			}
		});

		btnSelectPlugin.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String selected = WizardHelper.selectPlugin(PluginType.INDEX);
				if (selected != null) {
					txtPluginName.setText(selected);
					// Stored in the inherited pluginName field as well as shown in the read-only
					// text.
					pluginName = selected;

					inputChanged();
				}
			}
		});

		txtDefinitionID.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				definitionID = txtDefinitionID.getText();

				inputChanged();
			}
		});

		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Guard for a press with no CTS chosen; the button is also disabled in that state
				// when the page is built.
				if (ctsQName == null) {
					MessageDialog.openWarning(null, "select input features",
							"select a cts first");
					return;
				}
				List<String> selectedFeatures = WizardHelper
						.selectFeatures(ctsQName);
				// Appends only features not already listed and keeps existing order, e.g. list [a,
				// b] with selection [b, c] gives [a, b, c].
				for (String f : selectedFeatures) {
					if (!inputFeatures.contains(f)) {
						inputFeatures.add(f);
					}
				}
				inputFeatureTableViewer.refresh();

				inputChanged();
			}
		});

		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) inputFeatureTableViewer
						.getSelection();
				List<String> selectedList = null;
				selectedList = selection.toList();
				if (selectedList != null && selectedList.size() > 0) {
					// getInput returns the inputFeatures list set in createFeatureContainer, so
					// removeAll changes that field directly.
					List<String> features = (List<String>) inputFeatureTableViewer
							.getInput();
					features.removeAll(selectedList);
					inputFeatureTableViewer.refresh();
				}

				// Runs even when nothing was selected, so the status is refreshed either way.
				inputChanged();
			}
		});

		inputFeatureTableViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						if (event.getSelection() instanceof IStructuredSelection) {
							IStructuredSelection selection = (IStructuredSelection) event
									.getSelection();
							List<String> selectedList = selection.toList();

							// Remove is enabled only while at least one row is selected; any other
							// selection disables it.
							if (selectedList != null && selectedList.size() > 0) {
								btnRemove.setEnabled(true);
								return;
							}
						}
						btnRemove.setEnabled(false);
					}
				});
	}

	/**
	 * Reports only the first failing check, in this order: ID present, identifier syntax, length
	 * limit, prefix, not already defined, CTS chosen, plugin chosen, at least one feature. The
	 * DataProxy existence lookup is reached only for names that pass the local checks. An ID that
	 * passes everything but has an empty feature list shows the feature message.
	 */
	private void inputChanged() {
		String indexID = txtDefinitionID.getText();
		if (indexID == null || indexID.isEmpty()) {
			updateStatus(Messages.CreateIndexWizardPage_indexNameNullError);
			return;
		}
		if (!InputChecker.isIdentifier(indexID)) {
			updateStatus("The name \"" + indexID + "\" is not a valid identifier");
			return;
		}
		if (indexID.length() > InputChecker.definitionNameLengthLimit) {
			updateStatus("Definition name can not longer than "
					+ InputChecker.definitionNameLengthLimit);
			return;
		}
		if(!indexID.startsWith(Messages.indexPrefix)){
			updateStatus("Definition name must start with " + Messages.indexPrefix);
			return ;
		}
		if (DataProxy.hasDefinition(DefinitionType.INDEX, indexID)) {
			updateStatus("Definition \"" + indexID + "\" already exists\r\n");
			return;
		}
		if (txtCTS.getText().isEmpty()) {
			updateStatus(Messages.CreateIndexWizardPage_ctsNullError);
			return;
		}
		if (txtPluginName.getText().isEmpty()) {
			updateStatus(Messages.CreateIndexWizardPage_pluginNullError);
			return;
		}
		if (inputFeatures.isEmpty()) {
			updateStatus("Please select at least one feature");
			return;
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the error and completes the page; any text shows it and blocks Finish.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	private class InputFeautreTableContentProvider implements IStructuredContentProvider{
		@Override
		public Object[] getElements(Object inputElement) {
			// The viewer's input is set only to inputFeatures, so the cast holds; rows follow list
			// order.
			return ((List<String>) inputElement).toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	public class InputFeautreTableLabelProvider extends LabelProvider {
		@Override
		public String getText(Object obj) {
			return (String)obj;
		}
		/**
		 * Every feature row uses the same icon.
		 */
		@Override
		public Image getImage(Object obj) {
			return ImageManager.getImage("icons/feature.gif");
		}
	}
}

/*
 * Builds a wizard page where the user checks one or more namespaces in a checkbox table and picks
 * a target directory, and lets the page complete only when both are present. The namespace list
 * comes from DataProxy.getNamespaces() and is drawn by the inner content and label providers.
 * Every checkbox, select-all, deselect-all and browse action updates the shared nsSelected flag or
 * the path text and then calls inputChanged. inputChanged turns those two values into an error
 * message and the page-complete state. Callers read the results afterwards through getSelectedDIR
 * and getSelectNamespace.
 */
package udms.tools.gui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.nls.Messages;

public class ExportDefinitionWizardPage extends WizardPage {
	/**
	 * Namespace to pre-check when the table is built; null means no row is pre-checked.
	 */
	private String namespace = null;
	/**
	 * Directory chosen in the browse dialog, returned by getSelectedDIR; it stays null until a
	 * directory is picked.
	 */
	private String selectedDIR;

	private Button btnBrowse;
	private Button btnSelectAll;
	private Button btnDeselectAll;
	private Text txtPath;

	/**
	 * Accumulator that getSelectNamespace fills from the checked table rows.
	 */
	private List<String> selectNamespaces = new ArrayList<String>();

	public ExportDefinitionWizardPage(String namespace) {
		super("wizardPage");
		initWizard();
		this.namespace = namespace;
		// A supplied namespace counts as a selection up front, because selectNamespace checks its
		// row once createControl runs; the page still starts incomplete because initWizard cleared
		// that state.
		if (namespace != null)
			nsSelected = true;
	}

	private void initWizard() {
		setTitle(Messages.ExportWizardPage_title);
		setDescription(Messages.ExportWizardPage_description);
		// The page stays incomplete until inputChanged finds both a namespace and a directory.
		setPageComplete(false);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		Label lblSelectNamespace = new Label(container, SWT.NONE);
		lblSelectNamespace
				.setText(Messages.ExportWizardPage_lblSelectNamespace);

		Composite panelContainer = new Composite(container, SWT.NONE);
		panelContainer.setLayout(LayoutHelper.getGridLayout(2));
		panelContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		Composite namespaceContainer = new Composite(panelContainer, SWT.BORDER);
		namespaceContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		Composite btnContainer = new Composite(panelContainer, SWT.NONE);
		btnContainer.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false,
				false, 1, 1));
		btnContainer.setLayout(new GridLayout());

		TableColumnLayout columnLayout = new TableColumnLayout();
		namespaceContainer.setLayout(columnLayout);

		// SWT.CHECK gives every row a checkbox, which is how namespaces are chosen.
		TableViewer namespaceTableViewer = new TableViewer(namespaceContainer,
				SWT.CHECK);
		namespaceTable = namespaceTableViewer.getTable();

		TableColumn colNamespace = new TableColumn(namespaceTable, SWT.NONE);
		colNamespace.setText(Messages.ExportWizardPage_colNamespace);
		// A weight of 1 on the only column lets TableColumnLayout stretch it across the whole
		// table width.
		columnLayout.setColumnData(colNamespace, new ColumnWeightData(1));

		namespaceTableViewer
				.setContentProvider(new NamespaceTableContentProvider());
		namespaceTableViewer
				.setLabelProvider(new NamespaceTableLabelProvider());
		// The input must be a List, because the content provider casts it to one.
		namespaceTableViewer.setInput(DataProxy.getNamespaces());

		// Must run after setInput so that the rows exist and can be checked.
		selectNamespace();

		btnSelectAll = new Button(btnContainer, SWT.NONE);
		btnSelectAll.setText(Messages.ExportWizardPage_btnSelectAll);
		btnSelectAll.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false,
				1, 1));

		btnDeselectAll = new Button(btnContainer, SWT.NONE);
		btnDeselectAll.setText(Messages.ExportWizardPage_btnDeselectAll);
		btnDeselectAll.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false, 1, 1));

		Composite pathContainer = new Composite(container, SWT.NONE);
		pathContainer.setLayout(LayoutHelper.getGridLayout(2));
		pathContainer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true,
				false, 1, 1));

		Label lblDirectory = new Label(pathContainer, SWT.NONE);
		lblDirectory.setText(Messages.ExportWizardPage_lblDirectory);
		lblDirectory.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false,
				2, 1));

		txtPath = new Text(pathContainer, SWT.BORDER);
		// Disabled, so the path can only come from the browse dialog.
		txtPath.setEnabled(false);
		txtPath.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1,
				1));

		btnBrowse = new Button(pathContainer, SWT.NONE);
		btnBrowse.setText(Messages.ExportWizardPage_btnBrowse);

		addListener();

		setControl(container);
	}

	private void addListener() {
		namespaceTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only checkbox toggles matter here; a plain row selection has a different detail
				// and is ignored.
				if (e.detail == SWT.CHECK) {
					// nsSelected becomes true at the first checked row found and false only when
					// the scan finds none; for example, unchecking one of two checked rows leaves
					// it true.
					for (TableItem item : namespaceTable.getItems()) {
						if (item.getChecked()) {
							nsSelected = true;
							inputChanged();
							return;
						}
					}

					nsSelected = false;
					inputChanged();

				}
			}
		});
		btnSelectAll.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				for (TableItem item : namespaceTable.getItems())
					item.setChecked(true);
				// Sets the flag directly instead of rescanning, since every row was just checked.
				nsSelected = true;
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnDeselectAll.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				for (TableItem item : namespaceTable.getItems())
					item.setChecked(false);
				nsSelected = false;
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnBrowse.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A temporary Shell parents the dialog and is disposed as soon as open returns.
				Shell shell = new Shell();
				DirectoryDialog dirDialog = new DirectoryDialog(shell);
				dirDialog.setText(Messages.ExportWizardPage_dialogTitle);
				dirDialog.setMessage(Messages.ExportWizardPage_dialogMessage);

				String dir = dirDialog.open();
				shell.dispose();
				// open returns null when the dialog is cancelled, which keeps the earlier
				// directory.
				if (dir != null) {
					selectedDIR = dir;
					// setText also fires the modify listener below, so inputChanged runs from
					// there as well.
					txtPath.setText(selectedDIR);
					inputChanged();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		txtPath.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
	}

	public String getSelectedDIR() {
		return selectedDIR;
	}

	/**
	 * Reads the checkbox state at call time, appends the text of each checked row to
	 * selectNamespaces and returns that list, so it has to be called while the table widget still
	 * exists.
	 */
	public List<String> getSelectNamespace() {
		for (TableItem item : namespaceTable.getItems()) {
			if (item.getChecked())
				selectNamespaces.add(item.getText());
		}
		return selectNamespaces;
	}

	private void selectNamespace() {
		if (namespace == null)
			return;
		for (TableItem item : namespaceTable.getItems()) {
			// Matching uses exact, case-sensitive equality with the row text, and every row with
			// equal text gets checked.
			if (item.getText().equals(namespace))
				item.setChecked(true);
		}
	}

	private class NamespaceTableContentProvider implements
			IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// Each list element becomes one table row.
			return ((List) inputElement).toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	private class NamespaceTableLabelProvider implements ITableLabelProvider {
		public NamespaceTableLabelProvider() {
		}

		@Override
		public String getColumnText(Object element, int colIndex) {
			// Elements are the namespace strings themselves, so column 0 shows them unchanged.
			String namespace = (String) element;
			switch (colIndex) {
			case 0:
				return namespace;
			default:
				return null;
			}
		}

		@Override
		public Image getColumnImage(Object element, int colIndex) {
			String namespace = (String) element;
			if (colIndex == 0)
				return ImageManager.getImage("icons/namespace.gif");
			return null;
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * True when at least one namespace is checked; the listeners keep it in step, and inputChanged
	 * trusts it instead of rescanning the table.
	 */
	private boolean nsSelected = false;
	private Table namespaceTable;

	/**
	 * Checks the namespace flag first and the path second. With nothing checked and an empty path,
	 * only the namespace message shows. With a namespace checked and a path set, the error clears
	 * and the page completes.
	 */
	private void inputChanged() {
		if (!nsSelected) {
			updateStatus("Select at least one namespace to Export");
			return;
		}
		if (txtPath.getText().isEmpty()) {
			updateStatus(Messages.ExportWizardPage_dirNullError);
			return;
		}
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message both clears the error line and marks the page complete; any text marks it
		// incomplete.
		setPageComplete(message == null);
	}
}

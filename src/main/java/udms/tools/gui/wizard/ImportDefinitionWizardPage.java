/*
 * Builds a page where radio buttons choose between importing from a directory and importing from a
 * single file, each with its own path box and Browse button. Only the chosen row's controls are
 * enabled. Radio changes, dialog results and typing all lead to inputChanged. inputChanged copies
 * the active row's text into selectedPath and completes the page only when that text is non-empty.
 * ImportDefinitionWizard reads selectedPath afterwards.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.nls.Messages;

public class ImportDefinitionWizardPage extends WizardPage {
	private Button btnDIR;
	private Button btnFile;
	private Text txtDirPath;
	private Text txtFilePath;
	private Button btnSelectDIR;
	private Button btnSelectFile;
	/**
	 * Path of the active row; each inputChanged call overwrites it with that row's text box
	 * contents.
	 */
	private String selectedPath;

	public ImportDefinitionWizardPage() {
		super("wizardPage");
		initWizard();
	}

	private void initWizard() {
		setTitle(Messages.ImportWizardPage_title);
		setDescription(Messages.ImportWizardPage_description);
		setPageComplete(false);
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		Composite pathContainer = new Composite(container, SWT.NONE);
		pathContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true,
				1, 1));
		// Three columns place a radio button, a path box and a Browse button on each row.
		pathContainer.setLayout(LayoutHelper.getGridLayout(3));
		btnDIR = new Button(pathContainer, SWT.RADIO);
		btnDIR.setText(Messages.ImportWizardPage_btnDIR);
		txtDirPath = new Text(pathContainer, SWT.BORDER);
		txtDirPath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false,
				1, 1));
		btnSelectDIR = new Button(pathContainer, SWT.NONE);
		btnSelectDIR.setText(Messages.ImportWizardPage_btnSelectDIR);

		btnFile = new Button(pathContainer, SWT.RADIO);
		btnFile.setText(Messages.ImportWizardPage_btnFile);
		txtFilePath = new Text(pathContainer, SWT.BORDER);
		txtFilePath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false,
				1, 1));
		btnSelectFile = new Button(pathContainer, SWT.NONE);
		btnSelectFile.setText(Messages.ImportWizardPage_btnSelectFile);

		// Directory mode is the default, so the file row starts disabled to match it.
		btnDIR.setSelection(true);
		txtFilePath.setEnabled(false);
		btnSelectFile.setEnabled(false);

		addListeners();
		setControl(container);
	}

	private void addListeners() {
		btnDIR.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends selection events both to the radio losing selection and to the one
				// gaining it, so each listener sets its own row's enabled state from getSelection.
				txtDirPath.setEnabled(btnDIR.getSelection());
				btnSelectDIR.setEnabled(btnDIR.getSelection());
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				txtFilePath.setEnabled(btnFile.getSelection());
				btnSelectFile.setEnabled(btnFile.getSelection());
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSelectDIR.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Shell shell = new Shell();
				DirectoryDialog dirDialog = new DirectoryDialog(shell);
				dirDialog.setText(Messages.ImportWizardPage_dirDialogTitle);
				dirDialog.setMessage(Messages.ImportWizardPage_dirDialogMessage);

				// A cancel yields null here, but the inputChanged call below reassigns
				// selectedPath from the text box, so a cancel keeps the earlier path.
				selectedPath = dirDialog.open();
				shell.dispose();
				if (selectedPath != null)
					txtDirPath.setText(selectedPath);

				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSelectFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(new Shell(), SWT.OPEN);
				fileDialog.setText(Messages.ImportWizardPage_fileDialogTitle);

				selectedPath = fileDialog.open();
				// For a chosen file, setText fires the modify listener, so inputChanged runs
				// twice.
				if (selectedPath != null)
					txtFilePath.setText(selectedPath);

				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// The path boxes are editable, so each keystroke revalidates the page and refreshes
		// selectedPath.
		txtFilePath.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
		txtDirPath.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
	}

	private void inputChanged() {
		// For example, in file mode with a path in the file box, selectedPath becomes that path
		// even if the directory box also holds text.
		selectedPath = btnDIR.getSelection() ? txtDirPath.getText() : txtFilePath.getText();
		// Only the selected mode's box is checked; if it is empty, that mode's error shows and the
		// page stays incomplete.
		if (btnDIR.getSelection()) {
			if (txtDirPath.getText().isEmpty()) {
				updateStatus(Messages.ImportWizardPage_dirNullError);
				return;
			} else
				updateStatus(null);
		}

		if (btnFile.getSelection()) {
			if (txtFilePath.getText().isEmpty()) {
				updateStatus(Messages.ImportWizardPage_fillNullError);
				return;
			} else
				updateStatus(null);
		}
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
}

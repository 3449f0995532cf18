/*
 * Builds an import page with two read-only fields, a directory and a CTS qualified name, each
 * filled through its own Browse button. Each button handler stores the choice in a field, shows it
 * in the text box and then calls inputChanged. inputChanged completes the page only when both
 * boxes are non-empty. ImportDataWizard reads the results through getDirPath and getCTSQName.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.core.repository.api.QName;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;

public class ImportDataWizardPage extends WizardPage {

	private Text txtPath;
	private Button btnSelectDir;

	private Text txtCTS;
	private Button btnSelectCTS;

	private String dirPath;
	/**
	 * May arrive pre-set from the constructor, in which case createControl pre-fills the CTS box.
	 */
	private QName ctsQName = null;

	public ImportDataWizardPage(QName ctsQName) {
		super("wizardPage");
		this.ctsQName = ctsQName;
		initWizard();
	}

	private void initWizard() {
		setTitle("Import Data");
		setDescription("Import Data");
		setPageComplete(false);
	}

	public String getDirPath() {
		return dirPath;
	}

	public QName getCTSQName() {
		return ctsQName;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Three columns give each row a label, a text box and a Browse button, in the order they
		// are created.
		container.setLayout(LayoutHelper.getGridLayout(3));

		Label lblDirPath = new Label(container, SWT.NONE);
		lblDirPath.setText("Directory:");

		txtPath = new Text(container, SWT.BORDER);
		txtPath.setEnabled(false);
		txtPath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1,
				1));

		btnSelectDir = new Button(container, SWT.NONE);
		btnSelectDir.setText("Browse...");

		Label lblCTS = new Label(container, SWT.NONE);
		lblCTS.setText("CTS:");

		txtCTS = new Text(container, SWT.BORDER);
		txtCTS.setEnabled(false);
		txtCTS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1,
				1));
		// A supplied CTS is shown right away, but the page stays incomplete until a button press
		// runs inputChanged.
		if (ctsQName != null)
			txtCTS.setText(ctsQName.toString());

		btnSelectCTS = new Button(container, SWT.NONE);
		btnSelectCTS.setText("Browse...");
		addListeners();
		setControl(container);
	}

	private void addListeners() {
		btnSelectDir.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Shell shell = new Shell();
				DirectoryDialog dialog = new DirectoryDialog(shell);
				String path = dialog.open();
				shell.dispose();
				// A cancelled dialog returns null, which keeps any earlier path; validation still
				// runs afterwards.
				if (path != null) {
					txtPath.setText(path);
					dirPath = path;
				}
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSelectCTS.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				QName qName = WizardHelper.selectCTS();
				// A null result from WizardHelper.selectCTS is treated as no choice, so the
				// previous CTS stays in place.
				if (qName != null) {
					ctsQName = qName;
					txtCTS.setText(ctsQName.toString());
				}
				inputChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * The directory is checked before the CTS, so with both boxes empty only the directory message
	 * shows.
	 */
	private void inputChanged() {
		if (txtPath.getText().isEmpty()) {
			updateStatus("Please Select a directory");
			return;
		}
		if (txtCTS.getText().isEmpty()) {
			updateStatus("Please Select a CTS");
			return;
		}
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
}

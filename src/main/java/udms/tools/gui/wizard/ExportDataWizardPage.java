/*
 * Wizard page for choosing a CTS and a target directory for a data export. Both values come only
 * from browse dialogs, which store the choice in a field, show it in a read-only text and re-run
 * inputChanged. The page is complete once both texts are non-empty. The owning wizard reads the
 * fields through the getters after Finish.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.core.repository.api.QName;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

public class ExportDataWizardPage extends WizardPage {

	public QName getCTSQName() {
		return ctsQName;
	}

	public String getTargetDIR() {
		return targetDIR;
	}

	/**
	 * Preset from the constructor and replaced by any CTS picked through Browse.
	 */
	private QName ctsQName = null;
	private String targetDIR = null;

	private Button btnSelectDIR;
	private Text txtTargetDIR;
	private Text txtCTSName;
	private Button btnSelectCTS;

	public ExportDataWizardPage(QName ctsQName) {
		super("wizardPage");
		initWizard();
		this.ctsQName = ctsQName;
	}

	private void initWizard() {
		super.setTitle("Export");
		super.setDescription("Export Data");
		// Starts incomplete even with a preset CTS, because a directory is still needed and
		// validation runs only after a browse.
		super.setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayout(LayoutHelper.getGridLayout(3));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label lblCTSName = new Label(container, SWT.NONE);
		lblCTSName.setText("CTS:");
		lblCTSName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		txtCTSName = new Text(container, SWT.BORDER);
		txtCTSName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Read-only; filled from ctsQName here and by the CTS browse listener, and tested by
		// inputChanged.
		txtCTSName.setEnabled(false);
		if (ctsQName != null) {
			txtCTSName.setText(ctsQName.toString());
		}
		btnSelectCTS = new Button(container, SWT.NONE);
		btnSelectCTS.setText("Browse...");
		btnSelectCTS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

		Label lblTargetDIR = new Label(container, SWT.NONE);
		lblTargetDIR.setText("directory:");
		txtTargetDIR = new Text(container, SWT.BORDER);
		txtTargetDIR.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Read-only like the CTS field, so the directory can only be set through the dialog.
		txtTargetDIR.setEnabled(false);

		btnSelectDIR = new Button(container, SWT.NONE);
		btnSelectDIR.setText("Browse...");
		btnSelectDIR.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		addListener();

		setControl(container);
	}

	private void addListener() {
		btnSelectDIR.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dirDialog = new DirectoryDialog(new Shell());
				dirDialog.setText(Messages.ExportWizardPage_dialogTitle);
				dirDialog.setMessage(Messages.ExportWizardPage_dialogMessage);
				// open returns null when the dialog is cancelled, which keeps the previous
				// directory.
				String dirPath = dirDialog.open();
				if (dirPath != null) {
					targetDIR = dirPath;
					txtTargetDIR.setText(targetDIR);
					inputChanged();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSelectCTS.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				QName newCTSQName = WizardHelper.selectCTS();
				if (newCTSQName != null) {
					ctsQName = newCTSQName;
					txtCTSName.setText(ctsQName.toString());

					inputChanged();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * Checks the displayed texts rather than the fields; the CTS check comes first, so with
	 * neither chosen only the CTS message shows.
	 */
	private void inputChanged() {
		if (txtCTSName.getText().isEmpty()) {
			updateStatus("Please select a CTS");
			return;
		}
		if (txtTargetDIR.getText().isEmpty()) {
			updateStatus("Please select a target directory");
			return;
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the error and enables Finish.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

}

/*
 * Wraps ExportDataWizardPage in a one-page wizard; on Finish it copies the chosen CTS and target
 * directory into its own fields for the caller to read.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.core.repository.api.QName;

public class ExportDataWizard extends Wizard {
	/**
	 * Null until performFinish; the constructor argument goes only to the page.
	 */
	private QName ctsQName;
	private String targetDIR;
	private ExportDataWizardPage exportDataWizardPage;

	public ExportDataWizard(QName ctsQName) {
		super.setWindowTitle("Export");
		exportDataWizardPage = new ExportDataWizardPage(ctsQName);
	}

	@Override
	public void addPages() {
		super.addPage(exportDataWizardPage);
	}

	@Override
	public boolean performFinish() {
		targetDIR = exportDataWizardPage.getTargetDIR();
		ctsQName = exportDataWizardPage.getCTSQName();
		return true;
	}

	public String getTargetDIR() {
		return targetDIR;
	}

	public QName getCTSQName() {
		return ctsQName;
	}

}

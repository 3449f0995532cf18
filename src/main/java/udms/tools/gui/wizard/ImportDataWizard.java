package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

import udms.core.repository.api.QName;

public class ImportDataWizard extends Wizard {
	private ImportDataWizardPage importDataWizardPage;
	
	public ImportDataWizard(QName ctsQName) {
		//Initialize wizard
		setWindowTitle("Import Data");
		importDataWizardPage = new ImportDataWizardPage(ctsQName);
	}
	
	public String getDirPath(){
		return importDataWizardPage.getDirPath();
	}
	
	public QName getCTSQName(){
		return importDataWizardPage.getCTSQName();
	}

	/**
	 * Add pages to the wizard.
	 */
	@Override
	public void addPages() {
		addPage(importDataWizardPage);
	}
	
	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	@Override
	public boolean performFinish() {
			return true;
	}
	
	@Override
	public void createPageControls(Composite pageContainer) {
		this.setNeedsProgressMonitor(false);
	}
}

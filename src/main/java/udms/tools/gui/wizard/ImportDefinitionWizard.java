package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.util.nls.Messages;

public class ImportDefinitionWizard extends Wizard {
	private ImportDefinitionWizardPage importWizardPage;
	
	public ImportDefinitionWizard(){
		//Initialize wizard
		setWindowTitle(Messages.ImportWizard_title);
		importWizardPage = new ImportDefinitionWizardPage();
	}

	/**
	 * Add pages to the wizard.
	 */
	@Override
	public void addPages() {
		addPage(importWizardPage);
	}
	
	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	@Override
	public boolean performFinish() {
			return true;
	}

	public String getSelectedpath() {
		return importWizardPage.getSelectedPath();
	}
}

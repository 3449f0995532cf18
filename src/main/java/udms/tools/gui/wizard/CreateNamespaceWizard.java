/*
 * Single-page wizard for naming a new namespace; performFinish only accepts closing, and the
 * caller reads the validated name through getNamespaceName afterwards.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.util.nls.Messages;

public class CreateNamespaceWizard extends Wizard{
	private CreateNamespaceWizardPage createNamespaceWizardPage;
	
	public CreateNamespaceWizard() {
		super.setWindowTitle(Messages.CreateNamespaceWizard_title);
		createNamespaceWizardPage = new CreateNamespaceWizardPage();
	}
	
	public String getNamespaceName(){
		return createNamespaceWizardPage.getNamespace();
	}
	
	@Override
	public void addPages() {
		super.addPage(createNamespaceWizardPage);
	}

	@Override
	public boolean performFinish() {
		return true;
	}

}

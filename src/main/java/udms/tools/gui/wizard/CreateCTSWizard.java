/*
 * JFace wizard holding a single page built from a namespace name; addPages registers that page,
 * and getCTS reads its CTSBean back.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.util.nls.Messages;

public class CreateCTSWizard extends Wizard {
	
	private CreateCTSWizardPage createCTSWizardPage;
	public CreateCTSWizard(String namespaceName) {
		setWindowTitle(Messages.CreateCTSWizard_title);
		createCTSWizardPage = new CreateCTSWizardPage(namespaceName);
	}
	
	public CTSBean getCTS() {
		return createCTSWizardPage.getCTS();
	}
	
	@Override
	public void addPages() {
		addPage(createCTSWizardPage);
	}

	@Override
	public boolean performFinish() {
		// Accepts finish unconditionally; the entered data stays on the page for getCTS.
		return true;
	}
}

/*
 * One-page wizard for exporting definitions, started with a namespace that is handed to
 * ExportDefinitionWizardPage; on Finish it copies the page's selected namespaces and directory
 * into fields the caller reads.
 */
package udms.tools.gui.wizard;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.util.nls.Messages;

public class ExportDefinitionWizard extends Wizard {
	/**
	 * Both fields stay null until performFinish runs.
	 */
	private List<String> selectedNamespaces;
	private String selectedDIR;
	private ExportDefinitionWizardPage exportWizardPage;

	public ExportDefinitionWizard(String namespace) {
		super.setWindowTitle(Messages.ExportWizard_title);
		exportWizardPage = new ExportDefinitionWizardPage(namespace);
	}

	@Override
	public void addPages() {
		super.addPage(exportWizardPage);
	}

	@Override
	public boolean performFinish() {
		selectedNamespaces = exportWizardPage.getSelectNamespace();
		selectedDIR = exportWizardPage.getSelectedDIR();
		return true;
	}

	public List<String> getSelectedNamespaces() {
		return selectedNamespaces;
	}

	public String getSelectedDIR() {
		return selectedDIR;
	}

}

/*
 * Wizard page with a single text field for a new namespace name. Each keystroke copies the text
 * into namespace and re-validates it. The page is complete only when the name is a non-empty
 * identifier within the length limit that does not already exist.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.InputChecker;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.nls.Messages;

public class CreateNamespaceWizardPage extends WizardPage{

	private Text txtNamespace;
	
	/**
	 * Holds the last typed text even when it failed validation; null until the first edit.
	 */
	private String namespace;

	
	public CreateNamespaceWizardPage() {
		super("wizardPage");
		initPage();
	}

	private void initPage(){
		super.setTitle(Messages.CreateNamespaceWizardPage_title);
		super.setDescription(Messages.CreateNamespaceWizardPage_description);
		super.setPageComplete(false);
	}
	
	public String getNamespace(){
		return this.namespace;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(LayoutHelper.getGridLayout(2));

		Label lblNamespaceName = new Label(container, SWT.NONE);
		lblNamespaceName.setText(Messages.CreateNamespaceWizardPage_lblNamespaceName);
		txtNamespace = new Text(container, SWT.BORDER);
		txtNamespace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		hookListeners();
		super.setControl(container);
	}
	
	private void hookListeners(){
		
		txtNamespace.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				inputChanged();
			}
		});
	}
	
	private void inputChanged(){
		namespace = txtNamespace.getText();
		// Checks stop at the first failure, and the existence lookup runs only for names that are
		// valid identifiers of allowed length.
		if (namespace == null || namespace.isEmpty()) {
			updateStatus(Messages.CreateNamespaceWizardPage_namespaceNullError);
			return;
		}
		if(!InputChecker.isIdentifier(namespace)){
			updateStatus(Messages.bind(Messages.CreateNamespaceWizardPage_illegalIdentifier, namespace));
			return ;
		}
		if(namespace.length() > InputChecker.namespaceLengthLimit){
			updateStatus(Messages.bind(Messages.CreateNamespaceWizardPage_namespaceTooLong, InputChecker.namespaceLengthLimit));
			return ;
		}
		if(DataProxy.hasNamespace(namespace)){
			updateStatus(Messages.bind(Messages.CreateNamespaceWizardPage_namespaceExistError, namespace));
			return ;
		}
		updateStatus(null);
	}
	
	/**
	 * A null message clears the error and allows Finish.
	 */
	private void updateStatus(String message){
		super.setErrorMessage(message);
		super.setPageComplete(message == null);
	}
}

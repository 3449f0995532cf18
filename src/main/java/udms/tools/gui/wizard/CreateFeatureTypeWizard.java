/*
 * Single-page JFace wizard that gathers a feature type under the given namespace; performFinish
 * accepts unconditionally, so the caller reads the result afterwards through getFeatureType, which
 * delegates to the page.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.nls.Messages;

public class CreateFeatureTypeWizard extends Wizard {

    CreateFeatureTypeWizardPage createFeatureTypeWizardPage;
    
    public CreateFeatureTypeWizard(String namespace) {
        setMessage();
        createFeatureTypeWizardPage = new CreateFeatureTypeWizardPage(namespace);
    }

    private void setMessage() {
        setWindowTitle(Messages.CreateFeatureTypeWizard_title);
    }

    public FeatureTypeBean getFeatureType() {
        return createFeatureTypeWizardPage.getFeatureType();
    }

    @Override
    public void addPages() {
        addPage(createFeatureTypeWizardPage);
    }

    @Override
    public boolean performFinish() {
        // Returning true lets the wizard close; nothing is saved here.
        return true;
    }

}

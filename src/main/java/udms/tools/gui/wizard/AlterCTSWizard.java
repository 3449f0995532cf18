/*
 * Reuses CreateCTSWizardPage, built from an existing CTSBean, as the only page of a wizard for
 * altering that CTS. Finishing does no work, so callers read the newly defined features from the
 * page through getNewFeature after the dialog closes.
 */
package udms.tools.gui.wizard;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;

public class AlterCTSWizard extends Wizard {
    private CreateCTSWizardPage createCTSWizardPage;

    public AlterCTSWizard(CTSBean cts) {
        setWindowTitle("Alter CTS");
        createCTSWizardPage = new CreateCTSWizardPage(cts);
    }

    /**
     * Get the new defined features;
     * 
     * @return a list of FeatureBean
     */
    public List<FeatureBean> getNewFeature() {
        return createCTSWizardPage.getNewFeatures();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        addPage(createCTSWizardPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        // Nothing is applied here; any changes reach the caller only through getNewFeature.
        return true;
    }
}

package udms.tools.gui.wizard;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.nls.Messages;

public class CreateAnalysisWizard extends Wizard {
    private CreateAnalysisWizardPage createAnalysisWizardPage;

    /**
     * Constructor.
     * 
     * @param ctsQName
     *            id of the CTS
     */
    public CreateAnalysisWizard(QName ctsQName) {
        setWindowTitle(Messages.CreateAnalysisWizard_title);
        // The page is built once, here rather than in addPages, so that every getter has a
        // non-null page to delegate to even before the pages are added.
        createAnalysisWizardPage = new CreateAnalysisWizardPage(ctsQName);
    }

    /**
     * Get the defined analysis definition.
     * 
     * @return an AnalysisBean
     */
    public AnalysisBean getAnalysisDefinition() {
        // A new bean is built on each call from the page's current values, in the order the
        // AnalysisBean constructor expects.
        return new AnalysisBean(getAnalysisID(), getPluginName(), getCTSQName(),
                getRunMethod(), getInputFeatureNameMap(), getOutputFeatureNameMap(), getPluginProperties());
    }

    /**
     * Get the selected CTS's id.
     * 
     * @return the CTS id
     */
    public QName getCTSQName() {
        return createAnalysisWizardPage.getCTSQName();
    }

    /**
     * Get analysis ID.
     * 
     * @return analysis ID
     */
    public String getAnalysisID() {
        return createAnalysisWizardPage.getDefinitionID();
    }

    /**
     * Get the plugin name.
     * 
     * @return the plugin name
     */
    public String getPluginName() {
        return createAnalysisWizardPage.getPluginName();
    }

    /**
     * Get selected run method .
     * 
     * @return selected run method
     */
    public String getRunMethod() {
        return createAnalysisWizardPage.getRunMethod();
    }

    /**
     * Get input feature name map.
     * 
     * @return input feature name map
     */
    public Map<String, String> getInputFeatureNameMap() {
        return createAnalysisWizardPage.getInputFeatureNameMap();
    }

    /**
     * Get output feature name map.
     * 
     * @return output feature name map
     */
    public Map<String, String> getOutputFeatureNameMap() {
        return createAnalysisWizardPage.getOutputFeatureNameMap();
    }

    /**
     * Get plugin properties.
     * 
     * @return plugin properties
     */
    public List<PluginProperty> getPluginProperties() {
        return createAnalysisWizardPage.getPluginProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        // This is the wizard's only page.
        addPage(createAnalysisWizardPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        // Returning true always lets the dialog close on Finish. Nothing is saved here; callers
        // read the entered values afterwards through the getters, which ask the page.
        return true;
    }
}

package udms.tools.gui.wizard;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.nls.Messages;

/**
 * The wizard for creating a new index definition.
 */
public class CreateIndexWizard extends Wizard {
	
	/** The create index wizard page. */
	private CreateIndexWizardPage createIndexWizardPage;

	/**
	 * Instantiates a new creates the index wizard.
	 * 
	 * @param ctsQName
	 *            given CT/S name.
	 */
	public CreateIndexWizard(QName ctsQName) {
		// the main dialog window title
		setWindowTitle(Messages.CreateIndexWizard_title);
		// Created here rather than in addPages so the getters always have a page to delegate to.
		createIndexWizardPage = new CreateIndexWizardPage(ctsQName);
	}

	/**
	 * Gets the created index definition.
	 * 
	 * @return created index definition.
	 */
	public IndexBean getIndexDefinition() {
		// Each call builds a new bean from the page's current values.
		return new IndexBean(
				getDefinitionID(), getPluginName(), getCTSQName(), getInputFeatures(), getPluginProperties());
	}
	
	/**
	 * Gets the CT/S name.
	 *
	 * @return the CT/S name.
	 */
	public QName getCTSQName() {
		return createIndexWizardPage.getCTSQName();
	}
	
	/**
	 * Gets the definition id.
	 * 
	 * @return the definition id
	 */
	public String getDefinitionID() {
		return createIndexWizardPage.getDefinitionID();
	}

	/**
	 * Gets the plugin name.
	 * 
	 * @return the plugin name
	 */
	public String getPluginName() {
		return createIndexWizardPage.getPluginName();
	}

	/**
	 * Gets the plugin properties.
	 * 
	 * @return the plugin properties
	 */
	public List<PluginProperty> getPluginProperties() {
		return createIndexWizardPage.getPluginProperties();
	}

	/**
	 * Gets the input features.
	 * 
	 * @return the input features
	 */
	public List<String> getInputFeatures() {
		return createIndexWizardPage.getInputFeatures();
	}

	@Override
	public void addPages() {
		addPage(createIndexWizardPage);
	}

	/**
	 * Finishing stores nothing and always lets the dialog close; the caller builds the result
	 * afterwards through getIndexDefinition.
	 */
	@Override
	public boolean performFinish() {
		return true;
	}

	/**
	 * Not calling super skips JFace's eager creation of every page control, so the page's control
	 * is created only when the dialog shows it.
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		// no progress monitor needed
		setNeedsProgressMonitor(false);
	}
}

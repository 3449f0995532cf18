/*
 * Wraps one AddPluginWizardPage in a JFace wizard. The page is built in the constructor so it
 * exists before addPages registers it, and the getters pass straight through to it. Finishing does
 * no work, so callers read the chosen path and plugin type back from the wizard after the dialog
 * closes.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.nls.Messages;

public class AddPluginWizard extends Wizard {
    private AddPluginWizardPage addPluginWizardPage;

    public AddPluginWizard() {
        setWindowTitle(Messages.AddPluginWizard_title);
        addPluginWizardPage = new AddPluginWizardPage();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        addPage(addPluginWizardPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        // Finish is only reachable once the page reports itself complete, so returning true simply
        // closes the dialog with the page's values kept.
        return true;
    }

    /**
     * Get the plugin path.
     * 
     * @return filePath
     */
    public String getFilePath() {
        return addPluginWizardPage.getFilePath();
    }

    /**
     * Get the plugin type.
     * 
     * @return NodeType
     */
    public NodeType getPluginType() {
        try {
            return addPluginWizardPage.getPluginType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means the page threw; the page also returns null when its own type lookup
        // fails, so callers cannot tell the two apart.
        return null;
    }
}

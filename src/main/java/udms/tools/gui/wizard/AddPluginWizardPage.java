/*
 * Lets the user pick a plugin file and previews its XML before the wizard may finish. The browse
 * button stores the chosen path and writes it into the read-only path field. Each change to that
 * field runs validation, which sets the page's error message and completeness and then fills or
 * clears the XML viewer. The filePath field is shared by the browse handler and validation, and
 * createControl must run before the listeners and the document exist.
 */
package udms.tools.gui.wizard;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.model.util.NodeType;
import udms.tools.gui.util.LayoutHelper;
import udms.tools.gui.util.PluginHelper;
import udms.tools.gui.util.TextEditorHelper;
import udms.tools.gui.util.WizardHelper;
import udms.tools.gui.util.nls.Messages;

public class AddPluginWizardPage extends WizardPage {
    // plugin path
    private String filePath;

    // browse button
    private Button btnBrowse;

    // path text
    private Text txtPath;

    protected IDocument document;

    public AddPluginWizardPage() {

        super("wizardPage");
        setMessage();
        // Starting incomplete keeps Finish disabled until a selected file passes check.
        setPageComplete(false);
    }

    private void setMessage() {
        setTitle(Messages.AddPluginWizardPage_title);
        setDescription(Messages.AddPluginWizardPage_description);
    }

    /**
     * Get the file path.
     * 
     * @return the file path
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Get the the plugin type.
     * 
     * @return PluginType
     */
    public NodeType getPluginType() {
        try {
            return PluginHelper.getPluginType(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Create path container.
     * 
     * @param container
     *            the parent container
     */
    private void createPathContainer(Composite container) {
        Composite pathContainer = new Composite(container, SWT.NONE);
        pathContainer.setLayout(LayoutHelper.getGridLayout(3));
        pathContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

        Label lblFile = new Label(pathContainer, SWT.NONE);
        lblFile.setText(Messages.AddPluginWizardPage_lblFile);

        txtPath = new Text(pathContainer, SWT.BORDER);
        txtPath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        // With the field read-only, the browse button is the only way to change the path, so every
        // modify event comes from a browse result.
        txtPath.setEditable(false);
        btnBrowse = new Button(pathContainer, SWT.NONE);
        btnBrowse.setText(Messages.browse);
    }

    /**
     * Create text container
     * 
     * @param container
     *            the parent container
     */
    private void createTextContainer(Composite container) {
        Composite xmlContainer = new Composite(container, SWT.NONE);
        xmlContainer.setLayout(LayoutHelper.getGridLayout(1));
        xmlContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        SourceViewer sourceViewer = TextEditorHelper.createTextEditor(xmlContainer, new XMLConfiguration());
        // Kept so setXMLContent can replace the viewer text later; it stays null until
        // createControl has run.
        this.document = sourceViewer.getDocument();
    }

    /**
     * Set the document content.
     */
    private void setXMLContent(String content) {
        try {
            // Any failure while setting the text, including a null document before the controls
            // exist, is printed and otherwise ignored.
            document.set(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.
     * widgets.Composite)
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        // The path row is created above the XML viewer, and listeners are hooked only after both
        // exist because they use txtPath and btnBrowse.
        container.setLayout(new GridLayout());

        // path container
        createPathContainer(container);

        // text container
        createTextContainer(container);

        // hook listeners
        hookListeners();

        setControl(container);
    }

    /**
     * Hook listeners
     */
    private void hookListeners() {
        txtPath.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                inputChanged();
            }
        });

        btnBrowse.addSelectionListener(new SelectionListener() {

            // Default selection is ignored; only a normal click opens the file chooser.
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                String selectedPath = WizardHelper.selectPluginPath();
                // A null result leaves both filePath and the text field unchanged, so no
                // validation runs.
                if (selectedPath != null) {
                    filePath = selectedPath;
                    txtPath.setText(filePath);
                }
            }
        });
    }

    /**
     * Check the page.
     * 
     * @return error message, null if none
     */
    private String check() {
        // Re-reading the field keeps filePath equal to the text shown, which is the last browse
        // result.
        filePath = txtPath.getText();

        // if empty
        if (filePath == null || filePath.isEmpty()) {
            // The empty case returns early so the PluginHelper calls never see an empty path.
            return "Please select plugin file";
        }

        // check errors first
        String errMessage = PluginHelper.checkPlugin(filePath);
        // The checks run in a fixed order and the first failure's message is returned; the type
        // and info lookups below are run only to see whether they throw, and their results are
        // discarded.
        if (errMessage != null) {
            return errMessage;
        }

        // test plugin type
        try {
            PluginHelper.getPluginType(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return "XML in a wrong format , get plugin type failed";
        }

        // test get plugins info
        try {
            PluginHelper.getPluginInfo(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return "XML in a wrong format , get plugin info failed";
        }

        // Null means every check passed.
        return null;
    }

    /**
     * Input is changed.
     */
    private void inputChanged() {
        // Flow per change: validate, set error text and completeness, then show the file's XML or
        // clear the viewer.
        String errMessage = check();

        // update status
        updateStatus(errMessage);

        if (errMessage != null) {
            // Clearing the viewer on error stops XML from an earlier valid file staying on screen
            // next to the error.
            setXMLContent("");
        } else {
            setXMLContent(PluginHelper.getXMLContent(filePath));
        }
    }

    /**
     * Update status.
     * 
     * @param message
     *            the error message
     */
    private void updateStatus(String message) {
        setErrorMessage(message);
        // Completeness follows the message: for example, "Please select plugin file" leaves the
        // page incomplete and Finish disabled, while null enables it.
        setPageComplete(message == null);
    }
}

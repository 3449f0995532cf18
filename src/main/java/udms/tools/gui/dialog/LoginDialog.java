/*
 * Collects a server address, user ID and password in a fixed-size, centered dialog, then decides
 * on OK whether a per-server properties file already exists. The server combo is filled from
 * XMLProcessor.getServers with the first entry preselected. okPressed requires non-empty server
 * text, stores the values in fields that callers read through the getters, and saves the server to
 * the session. If "<server>.properties" is missing from the working directory, a
 * connection-setting dialog opens with default values and the login dialog stays open; otherwise
 * it closes. A separate Setting button opens the same settings dialog, loaded from that file when
 * it exists.
 */
package udms.tools.gui.dialog;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.model.util.Connection;
import udms.tools.gui.model.util.ConnectionInfo;
import udms.tools.gui.util.ConfigFileHelper;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.ImageKeys;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.XMLProcessor;
import udms.tools.gui.util.nls.Messages;

/**
 * Dialog for login
 * 
 *
 */
public class LoginDialog extends TitleAreaDialog {

	public LoginDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Title
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.LoginDialog_title);
		setTitleImage(ImageManager.getImage(ImageKeys.TITLELOGO));
	}
	
	/**
	 * Location at the center
	 */
	protected Point getInitialLocation(Point initialSize) {
        // Delegates to DisplayHelper with the computed size instead of using the platform's
        // default position.
        return DisplayHelper.getCenterLocation(initialSize);
    }
	
	/**
	 * Fixed size
	 */
	protected Point getInitialSize() {
		// Reads the size fields declared at the end of the class; they are set during
		// construction, before open() asks for the size.
		return new Point(dialogWidth, dialogHeight);
	}
	
	/**
	 * Set trimmed by okPressed and untrimmed by the Setting button; null if neither has run.
	 */
	public String getServerIP() {
		return serverIp;
	}
	
	public String getUserID() {
		return userID;
	}
	
	/**
	 * Unlike the server and user ID, the password keeps its surrounding whitespace.
	 */
	public String getPassword() {
		return password;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout( getDialogLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		//serverlabel
		Label  lblServer = new Label(container, SWT.NONE);
		lblServer.setText(Messages.LoginDialog_lblServer);
		
		//initialize the server from the session
		List<String> servers = XMLProcessor.getServers();
		// Without SWT.READ_ONLY the combo is editable, so a server not in the stored list can be
		// typed in.
		ComboViewer serverComboViewer = new ComboViewer( container, SWT.NONE);
		serverCombo = serverComboViewer.getCombo();
		serverCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// An empty list gives an empty item array, and the select call is skipped so nothing is
		// preselected.
		serverCombo.setItems(servers.toArray(new String[servers.size()]));
		if( !servers.isEmpty() )
			serverCombo.select(0);
				
		//userIDlabel
		Label lblUserID = new Label(container, SWT.NONE);
		lblUserID.setText(Messages.LoginDialog_lblUserID);
		
		//user ID textbox
		txtUserID = new Text(container,  SWT.BORDER );
		txtUserID.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		//passwordlabel
		Label lblPassword = new Label(container, SWT.NONE);
		lblPassword.setText(Messages.LoginDialog_lblPassword);
		
		//password textbox
		txtPassword = new Text( container, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		return area;
	}
	
	//check input data
	private boolean checkInput(){
		// Only the server is required; an empty user ID or password passes.
		if( serverCombo.getText().isEmpty() ){
			MessageDialog.openInformation(null, "Warning", "Server can not be null"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}
	
	private String getConfFileName(String serverIp){
		return new StringBuilder(String.valueOf(serverIp))
  					    .append(".properties").toString(); //$NON-NLS-1$
	}
	
	@Override
	protected void okPressed() {
		//check the input data on each widget
		if( !checkInput() )return;
		
		serverIp = serverCombo.getText().trim();
		userID = txtUserID.getText().trim();
		password = txtPassword.getText();
		
		//save the ip to session
		XMLProcessor.saveSession(new Connection(serverIp, null, null));
		
		//further process
		//check config file in order to establish connection
		File confFile = new File(getConfFileName(serverIp));
		// This branch does not close the dialog, so after the settings dialog the user is back at
		// the login form.
		if( !confFile.exists() ){ //file does not exist, then set configuration to default
			openConnectionSetting(ConnectionInfo.getDefaultValue(serverIp));
		}
		else { //file already exists, normally login
			// Closes directly rather than through super.okPressed.
			close();	
		}
	}
	
	/**
	 * Invoke the connection setting dialog
	 */	
	public void openConnectionSetting(ConnectionInfo info){
		ConnectionSettingDialog settingDialog = new ConnectionSettingDialog(info);
		settingDialog.open();
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton( parent, IDialogConstants.OK_ID, Messages.LoginDialog_connectLabel, true );
		createButton (parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected int getShellStyle() {
		// Adds a minimize button to the default dialog shell style.
		return super.getShellStyle() | SWT.MIN;
	}
	
	@Override
	public boolean isHelpAvailable() {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// Replaces the default JFace button bar so that a Setting button can sit to the left of
		// Connect and Cancel.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = getButtonLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (isHelpAvailable()) {
			createHelpControl(composite);
		}
		
		// Any ID outside the standard dialog IDs works; the click is handled by the listener
		// below.
		final int SETTING_BUTTON_ID = 123456;
		Button btnSetting = createButton(composite, SETTING_BUTTON_ID, Messages.LoginDialog_btnSetting, false);
		btnSetting.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Not trimmed here, unlike okPressed, so "host " looks for "host .properties".
				serverIp = serverCombo.getText();
				
				//initialize the configuration panel from conf file or from default value
				String confPath = getConfFileName(serverIp);
				File confFile = new File(confPath);
				ConnectionInfo info = null;
				if( confFile.exists() )	{
					try{
						info = ConfigFileHelper.fromConfigFile(confPath);
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				else{
					info = ConnectionInfo.getDefaultValue(serverIp);
				}
				openConnectionSetting(info);
			}
		});
		
		//filler between the setting button and the dialog buttons
		Label filler = new Label(composite, SWT.NONE);
		filler.setLayoutData(new GridData( GridData.FILL_HORIZONTAL));
		// createButton adds a column for each button, but the filler is a plain Label, so its
		// column is counted by hand; its horizontal grab pushes the dialog buttons to the right.
		layout.numColumns++;
		
		createButtonsForButtonBar(composite);
		return composite;
	}

	private int marginHorizontal = 20;
	private int marginVertical = 20;
	private int verticalSpacing = 10;
	private String serverIp;
	private String userID;
	private String password;
	
	private Combo serverCombo;
	private Text txtUserID;
	private Text txtPassword;
	
	private GridLayout getDialogLayout(){
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginLeft = marginHorizontal;
		gridLayout.marginRight = marginHorizontal;
		gridLayout.marginTop =  marginVertical;
		gridLayout.marginBottom = marginVertical;
		gridLayout.verticalSpacing = verticalSpacing;
		// Two columns give one label and one input per row, for three rows.
		gridLayout.numColumns = 2;
		return gridLayout;
	}
	
	private GridLayout getButtonLayout() {
		GridLayout layout= new GridLayout();
		layout.numColumns = 0; // this is incremented by createButton
		layout.marginHeight= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing=convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing=convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		return layout;
	}
	
	//dialog size
	private int dialogWidth = 500;
	private int dialogHeight = 300;
}

/*
 * A JFace dialog that edits a ConnectionInfo object in place. createDialogArea builds four
 * three-column groups, each with a row of labels over a row of text fields, and fills the fields
 * from connInfo through setInitialValue. okPressed rejects the input if any field is empty, copies
 * every field back into connInfo as text, saves it with ConfigFileHelper and closes. Cancel closes
 * without touching connInfo. The caller's object holds the new values after OK even when saving
 * throws.
 */
package udms.tools.gui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.tools.gui.model.util.ConnectionInfo;
import udms.tools.gui.util.ConfigFileHelper;
import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.LayoutHelper;

public class ConnectionSettingDialog extends Dialog {
	
	/**
	 * This is the caller's object, not a copy, so the setters in okPressed change it directly.
	 */
	private ConnectionInfo connInfo;

	public ConnectionSettingDialog(ConnectionInfo connInfo) {
		// A new top-level Shell serves as the parent instead of an existing application window.
		super(new Shell());
		this.connInfo = connInfo;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Setting");
	}
	
	@Override
	protected Point getInitialLocation(Point initialSize) {
		// initialSize comes from getInitialSize, so a 600x450 dialog is centred by the helper.
		return DisplayHelper.getCenterLocation(initialSize);
	}
	
	
	private int dialogWidth=600;
	private int dialogHeight=450;
	private Text txtZKIP;
	private Text txtZkPort;
	private Text txtZKTimeOut;
	private Text txtHBaseQuorum;
	private Text txtDFSName;
	private Text txtConnectionPort;
	private Text txtUDBCPort;
	private Text txtHBasePort;
	private Text txtMapCount;
	
	@Override
	protected Point getInitialSize() {
		return new Point(dialogWidth, dialogHeight);
	}
	
	/**
	 * Fills and grabs horizontal space in one top-aligned cell; minimumWidth keeps the column from
	 * shrinking below width pixels when the group is narrow.
	 */
	private static GridData getGridData(int width) {
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		gd.minimumWidth = width;
		return gd;
	}
	
	// Empty label used to fill an unused grid cell
	private static Label getLabelHolder(Composite container) {
		return new Label(container, SWT.NONE);
	}
	
	// Invisible text used to keep the column width of an unused grid cell
	private static Text getTextHolder(Composite container, int width) {
		Text txtPlaceHolder = new Text(container,SWT.NONE);
		// Hidden but not excluded, so GridLayout still reserves its cell and width.
		txtPlaceHolder.setVisible(false);
		txtPlaceHolder.setLayoutData(getGridData(width));
		return txtPlaceHolder;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// GridLayout places children row by row in creation order, so three labels followed by
		// three texts put each label directly above its field.
		Group grpZookeeper = new Group(container, SWT.NONE);
		grpZookeeper.setText("Zookeeper");
		grpZookeeper.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		grpZookeeper.setLayout(LayoutHelper.getGridLayout(3));
		
		Label lblZookeeperIP = new Label(grpZookeeper, SWT.NONE); 
		lblZookeeperIP.setText("IP:");
		Label lblZKPort = new Label(grpZookeeper, SWT.NONE);
		lblZKPort.setText("Port:");
		Label lblZKTimeOut = new Label(grpZookeeper, SWT.NONE);
		lblZKTimeOut.setText("Time Out:");
		
		txtZKIP = new Text(grpZookeeper, SWT.BORDER);
		// IPLength is declared further down, but field initializers run before the constructor
		// body, so it is already 200 here.
		txtZKIP.setLayoutData(getGridData(IPLength));
		// The IP is set here rather than in setInitialValue and has no null check, so a null IP
		// makes SWT's setText throw.
		txtZKIP.setText(connInfo.getZKIP());
		
		txtZkPort = new Text(grpZookeeper, SWT.BORDER);
		txtZkPort.setLayoutData(getGridData(portLength));
		
		txtZKTimeOut = new Text(grpZookeeper, SWT.BORDER);
		txtZKTimeOut.setLayoutData(getGridData(timeOutLength));
		
		Group grpHBase = new Group(container, SWT.NONE);
		grpHBase.setText("HBase");
		grpHBase.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		grpHBase.setLayout(LayoutHelper.getGridLayout(3));
		
		Label lblHBaseQuorum = new Label(grpHBase, SWT.NONE); 
		lblHBaseQuorum.setText("Quorum:");
		Label lblHBasePort = new Label(grpHBase, SWT.NONE); 
		lblHBasePort.setText("Port:");
		// The empty third label completes the label row, so the first text field starts in column
		// one.
		getLabelHolder(grpHBase);
		
		txtHBaseQuorum = new Text(grpHBase, SWT.BORDER);
		txtHBaseQuorum.setLayoutData(getGridData(IPLength));
		
		txtHBasePort = new Text(grpHBase, SWT.BORDER);
		txtHBasePort.setLayoutData(getGridData(portLength));
		
		// The invisible third field gives this group the same third-column width as the Zookeeper
		// time-out field.
		getTextHolder(grpHBase, timeOutLength);
		
		Group grpDFS = new Group(container, SWT.NONE);
		grpDFS.setText("DFS");
		grpDFS.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		grpDFS.setLayout(LayoutHelper.getGridLayout(3));
		
		Label lblName = new Label(grpDFS, SWT.NONE); 
		lblName.setText("Name:");
		Label lblMapCount = new Label(grpDFS, SWT.NONE); 
		lblMapCount.setText("Map Count:");;
		getLabelHolder(grpDFS);
		
		txtDFSName = new Text(grpDFS, SWT.BORDER);
		txtDFSName.setLayoutData(getGridData(IPLength));
		
		txtMapCount = new Text(grpDFS, SWT.BORDER);
		txtMapCount.setLayoutData(getGridData(timeOutLength));
		
		getTextHolder(grpDFS, timeOutLength);
		
		Group grpServerPort = new Group(container, SWT.NONE);
		grpServerPort.setText("Server Port");
		grpServerPort.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		grpServerPort.setLayout(LayoutHelper.getGridLayout(3));
		
		Label lblConnectionPort = new Label(grpServerPort, SWT.NONE); 
		lblConnectionPort.setText("Connection Port:");
		Label lblUDBCPort = new Label(grpServerPort, SWT.NONE); 
		lblUDBCPort.setText("UDBC Port");
		getLabelHolder(grpServerPort);
		
		txtConnectionPort = new Text(grpServerPort, SWT.BORDER);
		// The second setLayoutData call replaces this one, so only the getGridData width applies.
		txtConnectionPort.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		txtConnectionPort.setLayoutData(getGridData(portLength));
		
		txtUDBCPort = new Text(grpServerPort, SWT.BORDER);
		txtUDBCPort.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		txtUDBCPort.setLayoutData(getGridData(portLength));
		
		getTextHolder(grpServerPort, timeOutLength);
		
		// This must run last because it writes into every text field created above.
		setInitialValue();
		
		return area;
	}
	
	/**
	 * String.valueOf shows the literal text "null" for a null reference and boxes primitive
	 * values.
	 */
	private String getValue(Object obj) {
		return String.valueOf(obj);
	}
	
	private void setInitialValue() {
		txtZkPort.setText(getValue(connInfo.getZKPort()));
		txtZKTimeOut.setText(getValue(connInfo.getTimeOut()));
		String DFSName = connInfo.getDFSName();
		// Null strings are skipped because Text.setText rejects null, so the field stays empty and
		// checkInput reports it on OK.
		if(DFSName != null)
			txtDFSName.setText(connInfo.getDFSName());
		String HBaseQuorum = connInfo.getHBaseQuorum();
		if(HBaseQuorum != null)
			txtHBaseQuorum.setText(connInfo.getHBaseQuorum());
		txtConnectionPort.setText(getValue(connInfo.getConnectionPort()));
		txtUDBCPort.setText(getValue(connInfo.getUdbcPort()));
		txtHBasePort.setText(getValue(connInfo.getHBasePort()));
		txtMapCount.setText(getValue(connInfo.getMapCount()));
	}
	
	/**
	 * Fields are checked in a fixed order, and only the first empty one is reported. Only
	 * emptiness is tested, so a port such as "abc" or a field of spaces passes.
	 */
	private boolean checkInput() {
		if(this.txtZKIP.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "Zookeeper IP can not be null");
			return false;
		}
		if(this.txtZkPort.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "Zookeeper port can not be null");
			return false;
		}
		if(this.txtZKTimeOut.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "Zookeeper timeout can not be null");
			return false;
		}
		if(this.txtHBaseQuorum.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "HBase Quorum can not be null");
			return false;
		}
		if(this.txtHBasePort.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "HBase Port can not be null");
			return false;
		}
		if(this.txtDFSName.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "DFS Name can not be null");
			return false;
		}
		if(this.txtMapCount.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "Map Count can not be null");
			return false;
		}
		if(this.txtConnectionPort.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "Connection Port can not be null");
			return false;
		}
		if(this.txtUDBCPort.getText().isEmpty()) {
			MessageDialog.openInformation(null, "Warning", "UDBC Port can not be null");
			return false;
		}
		return true;
	}
	
	@Override
	protected void okPressed() {
		// Returning leaves the dialog open with the user's entries intact so they can be
		// corrected.
		if(!checkInput()) {
			return;
		}
		else {
			connInfo.setZKIP(txtZKIP.getText());
			// Every value, ports and counts included, goes to connInfo as raw text.
			connInfo.setZKPort(txtZkPort.getText());
			connInfo.setTimeOut(txtZKTimeOut.getText());
			connInfo.setHBaseQuorum(txtHBaseQuorum.getText());
			connInfo.setHBasePort(txtHBasePort.getText());
			connInfo.setDFSName(txtDFSName.getText());
			connInfo.setMapCount(txtMapCount.getText());
			connInfo.setConnectionPort(txtConnectionPort.getText());
			connInfo.setUdbcPort(txtUDBCPort.getText());
			try {
				// Saving comes after all setters so the file holds the edited values. An exception
				// is only printed, and the dialog still closes.
				ConfigFileHelper.saveConfig(connInfo);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Closes directly rather than going through the base okPressed.
			super.close();;
		}
	}
	
	@Override
	protected void cancelPressed() {
		super.close();
	}
	
	/**
	 * Minimum field widths in pixels, read through getGridData while the dialog area is built.
	 */
	private int portLength = 50;
	private int IPLength = 200;
	private int timeOutLength = 50;
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Passing true makes OK the default button, so pressing Enter runs okPressed and its
		// validation.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

}

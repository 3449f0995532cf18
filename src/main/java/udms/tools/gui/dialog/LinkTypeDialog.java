/*
 * Asks for the namespace and name of a new link type and returns them as a QName. The namespace
 * comes only from WizardHelper.selectNamespace and the name from a text field. Each change reruns
 * inputChanged, whose result enables or disables OK, the only button in the bar. A name is
 * rejected when it is empty or when DataProxy already holds a feature type with that namespace and
 * name. After OK closes the dialog, getQName builds the QName from the namespace and name fields.
 */
package udms.tools.gui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.WizardHelper;

public class LinkTypeDialog extends Dialog {

	public LinkTypeDialog() {
		// The dialog gets a fresh top-level Shell as its parent instead of one supplied by the
		// caller.
		super(new Shell());
	}
	
	@Override
	protected int getShellStyle() {
		// The dialog is modal with a title bar but without the SWT.CLOSE style, so the title bar
		// shows no close button.
		return SWT.APPLICATION_MODAL|SWT.TITLE;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("New link Type");
		shell.setImage(ImageManager.getImage("icons/link.gif"));
	}
	
	private Text txtName;
	private Text txtNamespace;
	private Button btnSelectNamespace;
	private CLabel lblNameState;
	
	/**
	 * The namespace is set by the Browse button and by inputChanged; the name is set by
	 * inputChanged and okPressed. Both stay null until then, so calling getQName before any input
	 * builds a QName from two nulls.
	 */
	private String namespace;
	private String name;
	
	public QName getQName(){
		return new QName(namespace, name);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The grid has three columns per row: a label, a field, and then either the Browse button
		// or the name state label.
		container.setLayout(getDialogLayout());
		
		Label lblNamespace = new Label(container, SWT.NONE);
		lblNamespace.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblNamespace.setText("Namespace:");
		txtNamespace = new Text(container, SWT.BORDER);
		txtNamespace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		txtNamespace.setEnabled(false);
		btnSelectNamespace = new Button(container, SWT.NONE);
		btnSelectNamespace.setText("Browse...");
		btnSelectNamespace.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		
		Label lblName = new Label(container, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblName.setText("Name:");
		txtName = new Text(container, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		lblNameState = new CLabel(container, SWT.NONE);
		lblNameState.setText("");
		lblNameState.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		GridData gd = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		// Reserves 100 pixels for the state label, whose text starts empty and is filled only when
		// the name is rejected.
		gd.widthHint = 100;
		lblNameState.setLayoutData(gd);
		
		addListeners();
		return container;
	}
	private int marginHorizontal = 10;
	private int marginVertical = 10;
	private int verticalSpacing = 5;
	
	private GridLayout getDialogLayout() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginLeft = marginHorizontal;
		gridLayout.marginRight = marginHorizontal;
		gridLayout.marginTop = marginVertical;
		gridLayout.marginBottom = marginVertical;
		gridLayout.verticalSpacing = verticalSpacing;
		gridLayout.numColumns = 3;
		return gridLayout;
	}
	private void addListeners() {
		btnSelectNamespace.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				String tNamespace = WizardHelper.selectNamespace();
				if (tNamespace != null) {
					namespace = tNamespace;
					txtNamespace.setText(namespace);
					// btnOK exists by the time this runs: it is made in createButtonsForButtonBar
					// after createDialogArea, and this listener only fires on a user click.
					btnOK.setEnabled(inputChanged());
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {				
			}
		});
		
		txtName.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				btnOK.setEnabled(inputChanged());
			}
		});
	}
	
	// Validates the input and updates the name state label; returns whether OK may be pressed
	private boolean inputChanged() {
		// An empty namespace disables OK without changing the name label, because the namespace
		// can only be filled through Browse.
		if (txtNamespace.getText().isEmpty()) {
			return false;
		}
		
		if (txtName.getText().isEmpty()) {
			lblNameState.setImage(ImageManager.getImage("icons/errorState.gif"));
			lblNameState.setText("can't be null!");
			return false;
		}
		
		namespace = txtNamespace.getText();
		name = txtName.getText();		
		// Example: if the namespace and name match an existing feature type, DataProxy returns it,
		// the label shows "already exist!" and OK stays disabled.
		FeatureTypeBean ft = DataProxy.getFeatureType(new QName(namespace, name));
		if(ft != null){
			lblNameState.setImage(ImageManager.getImage("icons/errorState.gif"));
			lblNameState.setText("already exist!");
			return false;
		}
		lblNameState.setImage(null);
		lblNameState.setText("");
		
		return true;
	}
	
	Button btnOK;
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		btnOK.setEnabled(false);
	}
	
	@Override
	public void okPressed() {
		// Reads the name from the field once more and closes the dialog without calling
		// super.okPressed.
		name = txtName.getText();
		close();
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(450, 200);
	}
}

/*
 * Shows a stored file in a modeless, resizable window with a one-button toolbar for saving it
 * elsewhere. The constructor keeps the file path and display name, configureShell puts the name in
 * the title, and createDialogArea stacks a locked cool bar above an empty bordered blobContainer
 * that fills the rest of the window. The dialog has no OK or Cancel buttons, so saving goes only
 * through the toolbar action, which hands the stored path and name to FileHelper.saveFile.
 */
package udms.tools.gui.dialog.blob;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;

import udms.tools.gui.util.DisplayHelper;
import udms.tools.gui.util.FileHelper;
import udms.tools.gui.util.ImageManager;
import udms.tools.gui.util.nls.Messages;

public class BlobDialog extends Dialog {
	protected Composite coolBarContainer;
	protected CoolBar coolBar;
	protected String filePath;
	protected String fileName;
	protected Composite blobContainer;
	public BlobDialog(Shell parentShell, String filePath, String fileName) {
		super(parentShell);
		this.filePath=filePath;
		this.fileName=fileName;
		// With blocking off, open() returns at once instead of running its own event loop, so the
		// caller carries on while the window stays up.
		setBlockOnOpen(false);
		// getShellStyle is overridden below, so the style actually used also gains minimize,
		// maximize and resize.
		setShellStyle(SWT.SHELL_TRIM | SWT.BORDER | SWT.MODELESS |  getDefaultOrientation());
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(fileName);
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {
		// Centres a box of the size from getInitialSize, so the window opens in the middle of the
		// display.
		return DisplayHelper.getCenterLocation(initialSize);
	}

	@Override
	protected int getShellStyle() {
		return super.getShellStyle() | SWT.MIN | SWT.MAX | SWT.RESIZE;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		container.setLayout(gridLayout);
		coolBarContainer=new Composite(container, SWT.NONE);
		coolBarContainer.setLayout(new RowLayout());	//required for CoolBar
		
		createToolBar(coolBarContainer);
		// The content area grabs all spare space in both directions, so resizing the shell grows
		// it and leaves the toolbar row at its own height.
		blobContainer=new Composite(container, SWT.BORDER);
		blobContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		blobContainer.setLayout(new GridLayout());
		return container;
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 800 by 700 pixels, independent of the content.
		return new Point(800, 700);
	}

	/**
	 * Left empty so the button bar stays blank; the window is closed through its trim.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
	}

	
	protected void createToolBar(Composite coolBarContainer) {
		coolBar = new CoolBar(coolBarContainer, SWT.FLAT);
		// Locked so the single toolbar item cannot be dragged or rearranged.
		coolBar.setLocked(true);
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		toolbar.add(new SaveBlobAction());
		ToolBarContributionItem toolBarContributionItem = new ToolBarContributionItem(toolbar, "Action");
		// Creates the cool item for the toolbar at index 0, the first position in the cool bar.
		toolBarContributionItem.fill(coolBar, 0);
	}

	private class SaveBlobAction extends Action implements ActionFactory.IWorkbenchAction {
		public static final String ID="udms.tools.gui.OpenBlobDialog.SaveBlobAction";
		public SaveBlobAction() {
			setId(ID);
			setText(Messages.BlobDialog_saveAs);
			setToolTipText(Messages.BlobDialog_saveAs);
			setImageDescriptor(ImageManager.getImageDescriptor("icons/saveAs.gif"));
			setEnabled(true);
		}
		@Override
		public void run() {
			// Uses the enclosing dialog's fields, so the action saves the same file the dialog was
			// opened for.
			FileHelper.saveFile(filePath, fileName);
		}

		/**
		 * Empty because the action holds no resources of its own to release.
		 */
		@Override
		public void dispose() {
			
		}
	}
}

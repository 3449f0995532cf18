/*
 * Plays a video file by embedding the Windows Media Player ActiveX control through SWT OLE, which
 * needs the win32 SWT port. createDialogArea creates an OleFrame in blobContainer, hosts the
 * control in place, and then play sets the control's URL property to the file path. If the control
 * cannot be created, the error is logged and the dialog opens without a player.
 */
package udms.tools.gui.dialog.blob;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class VideoDialog_WMPlayer extends BlobDialog {
	
	/**
	 * Static, so all instances share it and each createDialogArea overwrites it.
	 */
	private static OleClientSite clientSite;

	public VideoDialog_WMPlayer(Shell parentShell, String filePath, String fileName) {
		super(parentShell, filePath, fileName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		OleFrame frame;
		try {
			frame = new OleFrame(blobContainer, SWT.NONE);
			frame.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			clientSite = new OleClientSite(frame, SWT.NONE, "WMPlayer.OCX");
			// In-place activation shows the control inside the frame instead of a separate window.
			clientSite.doVerb(OLE.OLEIVERB_INPLACEACTIVATE);
		} catch(SWTError e) {
			logger.error("Unable to open activeX control");	
			// Returns before play, so play never runs against a client site that failed to be
			// created.
			return container;
		}
		play();
		return container;
	}

	private void play() {
		OleAutomation player = new OleAutomation(clientSite);
	    // Looks up the dispatch ID of the URL property; if the lookup yields null, nothing is set.
	    int[] playID = player.getIDsOfNames(new String[] {"URL"});
	    if (playID != null) {
	    	Variant variantFile = new Variant(filePath);
	    	player.setProperty(playID[0], variantFile);
	    }
	    // Releases only this automation handle; the client site and its control stay alive in the
	    // frame.
	    player.dispose();
	}

	private Logger logger =Logger.getLogger(VideoDialog_WMPlayer.class);
}

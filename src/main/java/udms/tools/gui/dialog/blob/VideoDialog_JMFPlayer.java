/*
 * Plays a video file with the Java Media Framework in an AWT frame embedded in the SWT dialog.
 * createDialogArea embeds the frame, creates a player from a file URL and calls realize. The
 * controller listener then drives the asynchronous steps: after realizing it prefetches, and after
 * prefetching it adds the video and control panel to the frame and starts playback. At end of
 * media it rewinds to zero. Shell listeners close the player with the shell and repaint the frame
 * on resize.
 */
package udms.tools.gui.dialog.blob;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.util.ExceptionHelper;

public class VideoDialog_JMFPlayer extends BlobDialog {

	/**
	 * Null when player creation failed; every use outside the controller listener checks for that.
	 */
	private Player player;
	private Frame frame;
	public VideoDialog_JMFPlayer(Shell parentShell, String filePath, String fileName) {
		super(parentShell, filePath, fileName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// SWT.EMBEDDED is needed so SWT_AWT.new_Frame can host an AWT frame inside this composite.
		Composite playerContainer =new Composite(blobContainer, SWT.EMBEDDED);
		playerContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		frame = SWT_AWT.new_Frame(playerContainer);
		frame.setVisible(true);
		player = getPlayer(filePath);
		// With a null player the error has already been shown by createPlayer, and the frame stays
		// empty.
		if (player != null) {
			player.addControllerListener(new PlayerControllerListener());
			// realize returns at once; its completion arrives later as a RealizeCompleteEvent.
			player.realize();
		}
		hookListeners();
		return container;
	}

	private void hookListeners() {
		//the video is shown in an AWT frame, so the player must be closed together with the shell
		//otherwise the video keeps playing
		Shell shell = getShell();
		shell.addListener(SWT.Close, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if(player!=null) {
					player.close();
				}
			}
		});
		shell.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(Event e) {
				// The embedded AWT frame is repainted so its contents follow the new shell size.
				frame.repaint();
			}
		});
	}

	private class PlayerControllerListener implements ControllerListener {
		@Override
		public void controllerUpdate(ControllerEvent controllerEvent) {
			if(controllerEvent instanceof RealizeCompleteEvent) {
				player.prefetch();
			}
			else if(controllerEvent instanceof PrefetchCompleteEvent) {
				// The components are added only once, so a repeated prefetch completion neither
				// duplicates them nor calls start again.
				if(visual!= null) {
					return;
				}
				//get video component
				visual=player.getVisualComponent();
				if(visual!=null) {
					frame.add(visual);
				}
				else {
					logger.debug("No Video Window");
				}
				//get ControlPanel component (play, stop, seek) of video
				control = player.getControlPanelComponent();
				if(control!=null) {
					frame.add(control, BorderLayout.SOUTH);
				}
				frame.validate();
				// Start ...
				player.start();
			}else if(controllerEvent instanceof EndOfMediaEvent) {
				// Rewinds to the start of the media; no start call follows here.
				player.setMediaTime(new Time(0));
			}
		}
	}


	/**
	 * Set on the first prefetch completion; non-null afterwards marks the frame as already filled.
	 */
	private Component visual;

	private Component control=null;

	private Logger logger =Logger.getLogger(VideoDialog_JMFPlayer.class);

	
	private Player getPlayer(String filePath) {
		
		URL url = getURL(filePath);
		return createPlayer(url);
	}

	private URL getURL(String filePath) {
		URL url = null;
		try {
			// Builds the URL by prefixing "file:/" to the absolute path. On a
			// MalformedURLException it returns null.
			url = new URL("file:/" + new File(filePath).getAbsolutePath());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * On either failure an error dialog is shown and null is returned, which createDialogArea
	 * checks before using the player.
	 */
	private Player createPlayer(URL url) {
		Player player = null;
		try {
			// now the player
			player = Manager.createPlayer(url);
		} catch (NoPlayerException e1) {
			e1.printStackTrace();
			ExceptionHelper.openError("Open video failed", e1);
		} catch (IOException e1) {
			e1.printStackTrace();
			ExceptionHelper.openError("Open video failed", e1);
		}
		return player;
	}


}

/*
 * Static helpers for the GUI's file handling: saving a copy of a file through an SWT save dialog,
 * telling a file's kind from its leading bytes, and creating or emptying a directory. The methods
 * share no state. A failed save is shown through ExceptionHelper, while a failed read during type
 * detection only prints its stack trace and the check goes on with whatever bytes were read.
 */
package udms.tools.gui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.model.util.FileType;

public class FileHelper {
	private FileHelper() {
	}

	/**
	 * Asks for a target file and copies the file there.
	 */
	public static void saveFile(String srcPath, String fileName) {
		// A short-lived shell parents the dialog, and the finally block disposes it whether the
		// copy succeeds, fails or is cancelled.
		Shell shell = new Shell();
		try {
			FileDialog dialog = new FileDialog(shell, SWT.SAVE);
			dialog.setFileName(fileName);
			dialog.setOverwrite(true);
			String target = dialog.open();
			// The dialog returns null when cancelled, and then nothing is copied.
			if (target != null)
				Files.copy(Paths.get(srcPath), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			ExceptionHelper.openError("Save failed", e);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Tells the type of a file from its first bytes (see {@link FileSignBytes}).
	 */
	public static FileType getFileType(String path) {
		StringBuilder head = new StringBuilder();
		byte[] bytes = new byte[8];
		try (InputStream in = new FileInputStream(path)) {
			// read may return fewer than 8 bytes, or -1 for an empty file, in which case the loop
			// does not run; bytes 0x0A and 0xFF give "0AFF".
			int n = in.read(bytes);
			for (int i = 0; i < n; i++)
				head.append(String.format("%02X", bytes[i]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String hex = head.toString();
		// The first matching group wins, so image signatures are checked before video, Windows
		// Media Player video and text.
		if (startsWith(hex, FileSignBytes.imageBytes))
			return FileType.Image;
		if (startsWith(hex, FileSignBytes.mutiMediaBytes))
			return FileType.Video;
		if (startsWith(hex, FileSignBytes.mutiMediaBytes_WMPlayer))
			return FileType.Video_WMPlayer;
		if (startsWith(hex, FileSignBytes.textBytes))
			return FileType.Text;
		return FileType.Other;
	}

	private static boolean startsWith(String hex, String[] signs) {
		for (String sign : signs)
			if (hex.startsWith(sign))
				return true;
		return false;
	}

	/**
	 * Creates the directory, or empties it when it exists.
	 */
	public static void clearDIR(String dir) {
		File folder = new File(dir);
		// mkdirs also creates missing parent folders and leaves an existing folder as it is.
		folder.mkdirs();
		// Only direct entries are deleted, and File.delete removes a subdirectory only when it is
		// empty.
		for (File file : folder.listFiles())
			file.delete();
	}
}

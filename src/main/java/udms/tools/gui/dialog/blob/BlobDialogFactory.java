/*
 * Decides how to present a stored file: in a viewer dialog when its type is supported, otherwise
 * by saving it directly. openBlob shows an error when the name is null or empty or the path does
 * not exist. Otherwise createDialog maps the FileHelper file type to a dialog on a new top-level
 * Shell. A null result, for any other type or for oversized text, makes openBlob fall back to
 * FileHelper.saveFile.
 */
package udms.tools.gui.dialog.blob;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import udms.tools.gui.dialog.blob.image.ImageDialog;
import udms.tools.gui.model.util.FileType;
import udms.tools.gui.util.FileHelper;

public class BlobDialogFactory {
	/**
	 * Private constructor, because the class is used only through its static method.
	 */
	private BlobDialogFactory() {
		
	}
	public static void openBlob(String filePath, String fileName) {
		if (fileName != null && !fileName.isEmpty()) {
			File file = new File(filePath);
			if (file.exists()) {
				BlobDialog dialog = createDialog(filePath, fileName);
				if (dialog != null) {
					dialog.open();
				} else {
					FileHelper.saveFile(filePath, fileName);
				}
			} else {
				MessageDialog.openError(null, "Download failed", "File probably not exist");
			}
		} else {
			MessageDialog.openError(null, "Download failed", "File probably not exist");
		}
	}

	private static BlobDialog createDialog(String filePath, String fileName) {
		FileType type = FileHelper.getFileType(filePath);
		switch (type) {
		case Image:
			return new ImageDialog(new Shell(), filePath, fileName);
		case Video:
			return new VideoDialog_JMFPlayer(new Shell(), filePath, fileName);
		case Video_WMPlayer:
			return new VideoDialog_WMPlayer(new Shell(), filePath, fileName);
		case Text:
			File txtFile =  new File (filePath);
			// The limit is 1024*10 = 10240 bytes, so a 12000-byte text file returns null and is
			// saved rather than shown.
			if(txtFile.length()>1024*10) return null;
			return new TextDialog(new Shell(), filePath, fileName);
		default:
			break;
		}
		return null;
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileNameUtil {
	private FileNameUtil() {
	}

	/** True if the file starts as a ZIP does. */
	public static boolean isZipFile(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return in.read() == 'P' && in.read() == 'K' && in.read() == 3 && in.read() == 4;
		}
	}

	/** The file name of "@name". */
	public static String removeAt(String name) {
		return name.startsWith("@") ? name.substring(1).trim() : name;
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Reads keys of the properties file last given to setPath. */
public class PropertyReader {
	private static Properties properties = new Properties();

	private PropertyReader() {
	}

	public static synchronized void setPath(String path) {
		Properties read = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			read.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException("Can't read " + path, e);
		}
		properties = read;
	}

	public static synchronized String getProperty(String key) {
		return properties.getProperty(key);
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.avro.Protocol;

public class AvroUtils {
	private AvroUtils() {
	}

	/** Parses the Avro protocol file at path. */
	public static Protocol getProtocol(String path) {
		try {
			return Protocol.parse(new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException("Can't read the Avro protocol " + path, e);
		}
	}
}

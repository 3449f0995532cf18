package udms.tools.cmd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/** Runs a console's main on a store of its own, typing the given lines as a user would, and returns what it printed. */
class ConsoleRun {
	static final String MODEL = "<namespace name=\"WebMediaDSv1\">"
			+ "<cts name=\"WebMediaDSv1:FlickrImage\" accessType=\"HBASE\">"
			+ "<feature name=\"image\" featureType=\"WebMediaDSv1:ImageBlob\" primaryKey=\"false\"/>"
			+ "<feature name=\"title\" featureType=\"WebMediaDSv1:Text\" primaryKey=\"false\"/></cts>"
			+ "<featureType name=\"WebMediaDSv1:ImageBlob\" valueType=\"BLOB\" multiValue=\"false\" hierarchical=\"false\"/>"
			+ "<featureType name=\"WebMediaDSv1:Text\" valueType=\"STRING\" multiValue=\"false\" hierarchical=\"false\"/>"
			+ "</namespace>";

	static File write(File file, String text) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
		return file;
	}

	interface Main {
		void main(String[] args) throws Exception;
	}

	static String run(File store, Main console, String... lines) throws Exception {
		// The property stays set after the run; each call sets its own store.
		System.setProperty("udms.store", store.getPath());
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// one line a read, as from a terminal, so that the console's second Scanner (paging) gets its own lines
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes()) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				int n = 0;
				// Stops after a newline, so one call never returns more than one line: "a\nb\n" is
				// read as "a\n", then "b\n".
				for (int c; n < len && (c = read()) != -1;) {
					b[off + n++] = (byte) c;
					if (c == '\n') break;
				}
				// Returns -1 only when no byte is left.
				return n == 0 ? -1 : n;
			}

			@Override
			public synchronized int available() {
				// Reports nothing ready, as a terminal does while waiting for input.
				return 0;
			}
		});
		// Autoflush keeps what was printed before an exception.
		System.setOut(new PrintStream(printed, true));
		try {
			console.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}
}

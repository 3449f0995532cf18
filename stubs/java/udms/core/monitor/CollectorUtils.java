// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.monitor;

import java.io.IOException;

public class CollectorUtils {
	private CollectorUtils() {
	}

	/** Runs "sh script host" and returns its exit code. */
	public static int runShell(String script, String host) throws IOException, InterruptedException {
		return new ProcessBuilder("sh", script, host).inheritIO().start().waitFor();
	}
}

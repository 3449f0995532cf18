/*
 * Runs each GUI case class as its own Eclipse process and fails unless that process exits with 0
 * within five minutes. The parameter list comes from scanning the compiled test classes. For each
 * class, run clears and rebuilds the class's folder, copies gui_config, and writes a config.ini
 * that adds the test fragment and its application. It then seeds the store and starts the Equinox
 * launcher with the class name as a system property. startXvfb and stopXvfb wrap all runs in a
 * virtual display when DISPLAY is unset.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

import udms.core.udbc.client.impl.UDMSClient;

/**
 * Runs each *Cases class (or those named by the system property cases, e.g. -Dcases=StartCases) in the workbench the
 * build assembled in target/eclipse, with the fragment udms.tools.gui.tests and its application: one process per class,
 * started as gui.sh starts the GUI, with its own store, workspace, configuration and working directory (holding
 * gui_config/, _TMP_FILE/ and the <server>.properties the login writes) under target/gui-it/<class>/, on Xvfb when
 * there is no display. The store is first seeded (UDMSClient.importXML) from the test resource named like the class,
 * a model file (udms/tools/gui/StartCases.xml) or a folder of them (udms/tools/gui/StartCases/).
 */
@RunWith(Parameterized.class)
public class WorkbenchIT {
	/**
	 * Null when the environment has no display; startXvfb then sets it to the display it starts,
	 * and every launched process gets that value.
	 */
	private static String display = System.getenv("DISPLAY");
	private static Process xvfb;

	@Parameters(name = "{0}")
	public static List<String> cases() throws Exception {
		Path classes = Paths.get("target/test-classes");
		// The cases property holds simple class names separated by commas, matched against the
		// part of each name after the last dot.
		List<String> only = System.getProperty("cases") == null ? null : Arrays.asList(System.getProperty("cases").split(","));
		try (Stream<Path> files = Files.walk(classes)) {
			// A path such as udms/tools/gui/StartCases.class becomes udms.tools.gui.StartCases:
			// the 6 characters of .class are cut and separators become dots. Inner classes, which
			// have $ in their names, are left out.
			return files.map(p -> classes.relativize(p).toString()).filter(n -> n.endsWith("Cases.class") && !n.contains("$"))
					.map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
					.filter(n -> only == null || only.contains(n.substring(n.lastIndexOf('.') + 1))).sorted().collect(Collectors.toList());
		}
	}

	@Parameter
	public String name;

	@BeforeClass
	public static void startXvfb() throws Exception {
		if (display != null)
			return;
		int n = 90;
		// Starting at 90, each display number whose socket or lock file exists is skipped, so the
		// first free number is used.
		while (new File("/tmp/.X11-unix/X" + n).exists() || new File("/tmp/.X" + n + "-lock").exists())
			n++;
		display = ":" + n;
		xvfb = new ProcessBuilder("Xvfb", display, "-screen", "0", "1600x1000x24", "-nolisten", "tcp").redirectErrorStream(true)
				.redirectOutput(new File("target/xvfb.log")).start();
		// Waits up to 100 × 100 ms, which is 10 seconds, for the server's socket to appear; if it
		// never does, the cases start anyway.
		for (int i = 0; i < 100 && !new File("/tmp/.X11-unix/X" + n).exists(); i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stopXvfb() {
		if (xvfb != null)
			xvfb.destroy();
	}

	@Test
	public void run() throws Exception {
		File dir = new File("target/gui-it/" + name.substring(name.lastIndexOf('.') + 1)).getAbsoluteFile();
		if (dir.exists())
			try (Stream<Path> files = Files.walk(dir.toPath())) {
				// Reverse order deletes children before their folders, because a folder is only
				// deleted once it is empty.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		File work = new File(dir, "work");
		File config = new File(dir, "configuration");
		File store = new File(dir, "store");
		new File(work, "_TMP_FILE").mkdirs();
		config.mkdirs();
		try (Stream<Path> files = Files.walk(Paths.get("gui_config"))) {
			// Files.walk yields gui_config itself first, so each folder is created before the
			// files in it, at the same relative path under work.
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, work.toPath().resolve(p.toString()));
		}
		Properties ini = new Properties();
		try (InputStream in = new FileInputStream("target/eclipse/configuration/config.ini")) {
			ini.load(in);
		}
		// The fragment is appended to the assembled bundle list and the application is replaced,
		// in a copy written to this class's own configuration folder.
		ini.setProperty("osgi.bundles", ini.getProperty("osgi.bundles") + ",udms.tools.gui.tests");
		ini.setProperty("eclipse.application", "udms.tools.gui.tests.app");
		try (OutputStream out = new FileOutputStream(new File(config, "config.ini"))) {
			ini.store(out, null);
		}
		// The .xml file is tried first, then the folder of the same name; if both exist, both are
		// imported.
		for (String seed : new String[] { ".xml", "" }) {
			File file = new File("target/test-classes/" + name.replace('.', '/') + seed);
			if (file.exists()) {
				// The store property is set before the client is made, so the seed goes into this
				// class's store.
				System.setProperty("udms.store", store.getPath());
				new UDMSClient("admin", "123").importXML(file.getPath());
			}
		}
		// Uses the first plugin file whose name starts with org.eclipse.equinox.launcher; the
		// listing must find at least one.
		String launcher = new File("target/eclipse/plugins").list((d, n) -> n.startsWith("org.eclipse.equinox.launcher"))[0];
		File log = new File(dir, "output.log");
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dudms.store=" + store, "-Dudms.cases=" + name,
				"-jar", new File("target/eclipse/plugins/" + launcher).getAbsolutePath(), "-configuration", config.getPath(), "-data",
				new File(dir, "workspace").getPath(), "-consoleLog").directory(work).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("DISPLAY", display);
		pb.environment().put("NO_AT_BRIDGE", "1");
		Process p = pb.start();
		boolean done = p.waitFor(5, TimeUnit.MINUTES);
		// SIGQUIT makes the JVM print its threads' stacks to the output log, and the pause gives
		// it time to be written before the forced kill.
		if (!done) { // the threads' stacks into the log first
			new ProcessBuilder("kill", "-QUIT", String.valueOf(p.pid())).start().waitFor();
			Thread.sleep(2000);
			p.destroyForcibly().waitFor();
		}
		// The log is read in every case, so either failing assertion carries the process output as
		// its message.
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue("no end within 5 minutes:\n" + output, done);
		assertEquals(output, 0, p.exitValue());
	}
}

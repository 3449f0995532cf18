/*
 * Checks the state the workbench starts in, and the connection jobs of the data navigator, against
 * a store seeded with one namespace. start reads the properties file the login wrote and the trees
 * of both navigators. The other tests first close the connection through close, which asserts that
 * the connection node is empty. They then reconnect either from the menu with login or by a
 * double-click. Each test ends connected, so the next one can close again.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The jobs of the start and the connection (the store is seeded from StartCases/): the start as the runner did it,
 * a wrong password, Close Connection and Connect Server again.
 */
public class StartCases {

	@Test
	public void start() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("localhost.properties")) {
			settings.load(in);
		}
		// The login writes localhost.properties into the working directory with the cluster
		// addresses it used.
		assertEquals("localhost:2181", settings.getProperty("udms.ZookeeperString"));
		assertEquals("hdfs://localhost:9000", settings.getProperty("udms.DFSName"));
		assertEquals(InitialPerspective.ID,
				ui(() -> page().getPerspective().getId()));
		assertEquals(Arrays.asList("localhost"), labels(DATA));
		assertEquals(Arrays.asList("Media"), labels(DATA, "localhost"));
		assertEquals(Arrays.asList("Image", "Picture", "Text"), labels(DATA, "localhost", "Media"));
		assertEquals(Arrays.asList("image", "title", "Analysis Definitions", "Index Definitions"), labels(DATA, "localhost", "Media", "Image"));
		assertEquals(Arrays.asList("faces"), labels(DATA, "localhost", "Media", "Image", "Analysis Definitions"));
		assertEquals(Arrays.asList("titles"), labels(DATA, "localhost", "Media", "Image", "Index Definitions"));
		assertEquals(Arrays.asList("Analyzers", "Indexers", "Searchers"), labels(PLUGIN, "localhost"));
	}

	@Test
	public void wrongPassword() {
		close();
		select(DATA, "localhost");
		menu(DATA, "Connect Server");
		login("admin", "wrong");
		Shell error = shell("LoginException");
		assertTrue(texts(error).contains("wrong user name or password"));
		press(error, "OK");
		waitJobs();
		assertNull(find("Exception"));
		// A failed login leaves the connection closed, with no children under its node.
		assertEquals(Collections.emptyList(), labels(DATA, "localhost"));
		select(DATA, "localhost");
		menu(DATA, "Connect Server");
		login("admin", "123");
		waitJobs();
		assertEquals(Arrays.asList("Media"), labels(DATA, "localhost"));
	}

	@Test
	public void closeAndConnectFromMenu() {
		close();
		// Closing the connection also empties the plugin navigator's node, and reconnecting fills
		// it again.
		assertEquals(Collections.emptyList(), labels(PLUGIN, "localhost"));
		select(DATA, "localhost");
		menu(DATA, "Connect Server");
		login("admin", "123");
		waitJobs();
		assertEquals(Arrays.asList("Media"), labels(DATA, "localhost"));
		assertEquals(Arrays.asList("Analyzers", "Indexers", "Searchers"), labels(PLUGIN, "localhost"));
	}

	@Test
	public void connectByDoubleClick() {
		close();
		doubleClick(DATA, "localhost");
		waitJobs();
		assertEquals(Arrays.asList("Media"), labels(DATA, "localhost"));
	}

	static void close() {
		select(DATA, "localhost");
		menu(DATA, "Close Connection");
		waitJobs();
		assertEquals(Collections.emptyList(), labels(DATA, "localhost"));
	}

}

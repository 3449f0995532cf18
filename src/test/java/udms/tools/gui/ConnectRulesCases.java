/*
 * GUI cases run inside the test workbench, driving widgets through GuiDriver on the connection
 * named localhost. Each case leaves that connection open and its dialogs closed, as the next case
 * expects: the menu case reconnects at its end, and the dialog cases leave by Cancel.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import udms.tools.gui.util.nls.Messages;

/**
 * The rules under the connection jobs: the connection's context menu follows its state; the login and setting dialogs
 * check their input, the setting dialog shows a known server's saved settings, and a cancelled login changes nothing.
 */
public class ConnectRulesCases {
	/**
	 * The command id is invoked directly to open the login dialog without going through a menu.
	 */
	private static final String CONNECT = "udms.tools.gui.action.ConnectServerCommand";

	@Test
	public void menuFollowsConnectionState() {
		select(DATA, "localhost");
		List<String> open = menu(DATA);
		assertTrue(open.containsAll(Arrays.asList("Close Connection", "Refresh")));
		assertFalse(open.contains("Connect Server"));
		StartCases.close();
		select(DATA, "localhost");
		List<String> closed = menu(DATA);
		assertTrue(closed.contains("Connect Server"));
		assertFalse(closed.contains("Close Connection") || closed.contains("Refresh"));
		// Double-clicking the closed connection connects it again, so the following cases start
		// connected.
		doubleClick(DATA, "localhost");
		waitJobs();
	}

	@Test
	public void loginNeedsServerAndCancelKeepsConnection() {
		command(CONNECT);
		Shell login = shell(Messages.LoginDialog_title);
		setText(widget(login, Combo.class, 0), "");
		press(login, Messages.LoginDialog_connectLabel);
		Shell warning = shell("Warning");
		assertTrue(texts(warning).contains("Server can not be null"));
		press(warning, "OK");
		press(login, "Cancel");
		waitJobs();
		// The plug-in tree under localhost still shows its three groups, so the cancelled login
		// left the open connection in place.
		assertEquals(Arrays.asList("Analyzers", "Indexers", "Searchers"), labels(PLUGIN, "localhost"));
	}

	@Test
	public void settingsShowSavedValuesAndNeedEveryField() throws Exception {
		command(CONNECT);
		Shell login = shell(Messages.LoginDialog_title);
		setText(widget(login, Combo.class, 0), "localhost");
		press(login, Messages.LoginDialog_btnSetting);
		Shell setting = shell("Setting");
		// Text field 3 is the one whose emptying brings the HBase Quorum warning; on opening it
		// holds localhost's saved value.
		Text quorum = widget(setting, Text.class, 3);
		assertEquals("localhost", ui(quorum::getText));
		assertEquals("hdfs://localhost:9000", ui(() -> widget(setting, Text.class, 5).getText()));
		setText(quorum, "");
		press(setting, "OK");
		Shell warning = shell("Warning");
		assertTrue(texts(warning).contains("HBase Quorum can not be null"));
		press(warning, "OK");
		press(setting, "Cancel");
		press(login, "Cancel");
		// Cancelling the setting dialog after a refused OK must leave localhost.properties in the
		// working folder unchanged, still naming localhost as the quorum.
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("localhost.properties")) {
			settings.load(in);
		}
		assertEquals("localhost", settings.getProperty("udms.HBaseQuorum"));
	}
}

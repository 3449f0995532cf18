/*
 * Drives the UCMD console through ConsoleRun with typed lines and checks what it prints. One
 * session runs every kind of statement from connect to close. A second checks that a feature type
 * still used by a CTS is not deleted. A third checks the error text given for commands before a
 * connection, failed logins, a missing script and unknown or unsupported input.
 */
package udms.tools.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UCMDTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSessionRunsEveryKindOfStatement() throws Exception {
		File model = ConsoleRun.write(tmp.newFile("model.xml"), ConsoleRun.MODEL);
		File image = ConsoleRun.write(tmp.newFile("a.jpg"), "jpeg bytes");
		File script = ConsoleRun.write(tmp.newFile("script.ul"), "pwn\nlist cts\n");
		// The select writes excel/result.xls relative to the working folder; deleting it first
		// makes the later isFile check prove that this run wrote it.
		new File("excel/result.xls").delete();
		List<String> lines = new ArrayList<String>();
		lines.add("connect admin:123");
		lines.add("import @'" + model.getPath() + "'");
		lines.add("use WebMediaDSv1");
		lines.add("insert into FlickrImage (image, title) values (@'" + image.getPath() + "', 'first')");
		// With the first insert these make 51 CDSs, more than one page, so the empty line after
		// the select asks for the next page.
		for (int i = 0; i < 50; i++) {
			lines.add("insert into FlickrImage (title) values ('t" + i + "')");
		}
		lines.add("select * from WebMediaDSv1:FlickrImage");
		lines.add(""); // next page
		lines.add("select count(*) from WebMediaDSv1:FlickrImage where title = 'first'");
		lines.add("alter cts WebMediaDSv1:FlickrImage add feature ( note  WebMediaDSv1:Text ) ");
		lines.add("show WebMediaDSv1:FlickrImage");
		// Deleting the first CDS leaves the 50 titled t0 to t49, the count that the second
		// count(*) must print.
		lines.add("delete cds WebMediaDSv1:FlickrImage:1");
		lines.add("select count(*) from WebMediaDSv1:FlickrImage");
		lines.add("@" + script.getPath());
		lines.add("close");
		lines.add("exit");
		String out = ConsoleRun.run(tmp.newFolder("store"), UCMD::main, lines.toArray(new String[0]));

		assertTrue(out, out.contains("Connect success"));
		Matcher id = Pattern.compile("the CDS id is (\\S+)").matcher(out);
		assertTrue(out, id.find());
		// The first insert into a fresh store gets the id ending in :1, which is the CDS deleted
		// later.
		assertEquals("WebMediaDSv1:FlickrImage:1", id.group(1));
		assertTrue(out, out.contains("Result : 51 cds"));
		assertTrue(out, out.contains("a.jpg") && out.contains("t49"));
		assertTrue(new File("excel/result.xls").isFile());
		// Each count prints "Result :" and then the number on its own line: 1 for the title
		// 'first', then 50 after the delete.
		assertTrue(out, out.contains("Result :\n 1\n") && out.contains("Result :\n 50\n"));
		assertTrue(out, out.contains("note"));
		assertTrue(out, out.contains("WebMediaDSv1\n") && out.contains("FlickrImage") && out.contains("Script done"));
		assertTrue(out, out.contains("Close success"));
	}

	@Test
	public void aFeatureTypeThatACTSUsesIsNotDeleted() throws Exception {
		File model = ConsoleRun.write(tmp.newFile("model.xml"), ConsoleRun.MODEL);
		String out = ConsoleRun.run(tmp.newFolder("store"), UCMD::main,
				"connect", "import @'" + model.getPath() + "'", "delete featuretype WebMediaDSv1:Text", "list featuretype", "exit");
		assertTrue(out, out.contains("ERROR: Feature type WebMediaDSv1:Text is used by CTS WebMediaDSv1:FlickrImage"));
		assertTrue(out, out.contains("WebMediaDSv1:Text\n"));
	}

	@Test
	public void commandsAreRefusedWithTheirReason() throws Exception {
		// Commands before any connection, two logins that fail, a missing script, then a working
		// connect, so the last lines are refused for what they say rather than for lacking a
		// connection.
		String out = ConsoleRun.run(tmp.newFolder("store"), UCMD::main,
				"list cts", "connect admin:456", "connect admin", "@missing.ul", "connect", "hello", "drop everything", "exit");
		assertTrue(out, out.contains("ERROR: You should establish a connection first"));
		assertTrue(out, out.contains("ERROR: Login failed"));
		assertTrue(out, out.contains("ERROR: Command does not exist"));
		assertTrue(out, out.contains("Script file not found"));
		assertTrue(out, out.contains(">>Command does not exist"));
		assertTrue(out, out.contains("ERROR: Unsupported UL statement"));
	}
}

/*
 * Runs one session of the older UCMD_old console through ConsoleRun: connect, import the shared
 * model, insert one titled CDS and select it, then check the printed id, count and title, and that
 * exit prints Close success.
 */
package udms.tools.cmd;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UCMD_oldTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSessionInsertsAndSelects() throws Exception {
		File model = ConsoleRun.write(tmp.newFile("model.xml"), ConsoleRun.MODEL);
		String out = ConsoleRun.run(tmp.newFolder("store"), UCMD_old::main, "connect", "import @'" + model.getPath() + "'",
				"use WebMediaDSv1", "insert into FlickrImage (title) values ('old')", "select title from FlickrImage",
				"list namespace", "exit");
		assertTrue(out, out.contains("the CDS id is WebMediaDSv1:FlickrImage:1"));
		assertTrue(out, out.contains("Result : 1 cds"));
		assertTrue(out, out.contains("old"));
		assertTrue(out, out.contains("Close success"));
	}
}

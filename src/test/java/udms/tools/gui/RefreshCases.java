/*
 * Imports a model behind the GUI's back with the client and checks that the data navigator still
 * shows the old tree. It then refreshes and checks that the new entry appears. refresh works on a
 * namespace node and refreshAll on the connection node.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static udms.tools.gui.GuiDriver.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * Refresh and Refresh All (on the connection, its menu entry is also named Refresh) show what the back end got since.
 */
public class RefreshCases {

	@Test
	public void refresh() throws Exception {
		load("<namespace name=\"Media\"><cts name=\"Media:Video\"><feature name=\"title\" featureType=\"Media:Text\"/></cts></namespace>");
		assertEquals(Arrays.asList("Image", "Text"), labels(DATA, "localhost", "Media"));
		select(DATA, "localhost", "Media");
		menu(DATA, "Refresh");
		waitJobs();
		assertEquals(Arrays.asList("Image", "Video", "Text"), labels(DATA, "localhost", "Media"));
	}

	@Test
	public void refreshAll() throws Exception {
		load("<namespace name=\"Music\"/>");
		assertEquals(Arrays.asList("Media"), labels(DATA, "localhost"));
		select(DATA, "localhost");
		menu(DATA, "Refresh");
		waitJobs();
		assertEquals(Arrays.asList("Media", "Music"), labels(DATA, "localhost"));
	}

	private static void load(String model) throws Exception {
		// The model is written to _TMP_FILE under the working directory, which must already exist.
		Files.write(Paths.get("_TMP_FILE/model.xml"), model.getBytes("UTF-8"));
		client().importXML("_TMP_FILE/model.xml");
	}
}

/*
 * Checks that FlickrData.main stores the JPEG files of a folder as CDSs. It points the store at a
 * temporary folder, imports a one-feature model through the client, writes two small JPEGs and one
 * text file into the d1 folder under the fixed image root, runs main and expects a count of 2.
 */
package udms.tools;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.impl.UDMSClient;

public class FlickrDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final File flickr = new File("D:/flickr");

	@Test
	public void everyJpegOfEachFolderIsInserted() throws Exception {
		// Set before the client is created, so the whole run works on a store of its own inside
		// the temporary folder.
		System.setProperty("udms.store", tmp.newFolder("store").getPath());
		File model = tmp.newFile("model.xml");
		try (FileWriter writer = new FileWriter(model)) {
			writer.write("<namespace name=\"WebMediaDSv1\"><cts name=\"WebMediaDSv1:FlickrImage\" accessType=\"HBASE\">"
					+ "<feature name=\"image\" featureType=\"WebMediaDSv1:ImageBlob\" primaryKey=\"false\"/></cts>"
					+ "<featureType name=\"WebMediaDSv1:ImageBlob\" valueType=\"BLOB\" multiValue=\"false\" hierarchical=\"false\"/>"
					+ "</namespace>");
		}
		UDMSClient client = new UDMSClient("admin", "123");
		client.importXML(model.getPath());
		File folder = new File(flickr, "d1");
		folder.mkdirs();
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "jpg", new File(folder, "a.jpg"));
		ImageIO.write(image, "jpg", new File(folder, "b.jpg"));
		// The text file must not be counted: the expected count of 2 matches only a.jpg and b.jpg.
		new File(folder, "notes.txt").createNewFile();

		FlickrData.main(new String[0]);

		ResultSet rs = client.createStatement().executeQuery("select count(*) from WebMediaDSv1:FlickrImage");
		assertEquals("2", rs.getAggregationResult().iterator().next().toString());
		client.close();
	}

	@After
	public void removeFolder() {
		// The image root lies outside the temporary folder, so it is removed here: the files
		// first, because File.delete does nothing to a non-empty folder, then d1, the root and its
		// parent, each going only if it is empty.
		for (File file : new File(flickr, "d1").listFiles()) file.delete();
		new File(flickr, "d1").delete();
		flickr.delete();
		flickr.getParentFile().delete();
	}
}

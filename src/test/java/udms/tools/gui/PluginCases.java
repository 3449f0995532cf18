/*
 * Drives the plugin navigator through a full add, open and delete cycle, first for an analysis
 * plugin and then for an index plugin, each packed as a ZIP on disk. For each kind, addOpenDelete
 * writes the ZIP and feeds its path to the Add Plugin wizard. It then checks the descriptor
 * preview and the repository listing, opens the plugin in its editor and deletes it. The last
 * check in plugins asks the client directly, so each cycle must really remove on the back end what
 * it added.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.junit.Test;

import udms.tools.gui.editor.AnalyzerInfoFormPage;
import udms.tools.gui.editor.IndexerInfoFormPage;

/**
 * Plugins in the plugin navigator: Add Plugin from a ZIP (one descriptor XML, one jar), the plugin under its
 * repository, opened in the plugin editor with the page for its kind, Delete Plugin.
 */
public class PluginCases {

	@Test
	public void plugins() throws Exception {
		addOpenDelete("AnalyzerInfo", "faces", "Analyzers", AnalyzerInfoFormPage.class);
		addOpenDelete("IndexerInfo", "titles", "Indexers", IndexerInfoFormPage.class);
		assertTrue(client().listAnalysisPlugin().isEmpty() && client().listIndexPlugin().isEmpty());
	}

	private static void addOpenDelete(String kind, String name, String repository, Class<? extends IFormPage> page) throws Exception {
		// The ZIP is written to the working directory under the plugin's name, and its absolute
		// path is what goes into the wizard's first text field.
		File zip = new File(name + ".zip").getAbsoluteFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(name + ".xml"));
			// The root element is the kind, so one template gives either an AnalyzerInfo or an
			// IndexerInfo descriptor; the className written here is the text the editor page is
			// later checked to show.
			out.write(("<" + kind + "><pluginName>" + name + "</pluginName><className>org.example.Plugin</className>"
					+ "<inputFeatures><feature>image</feature></inputFeatures><properties><property><name>threshold</name>"
					+ "<value>0.5</value><modify>true</modify><description>minimum score</description></property></properties></"
					+ kind + ">").getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry(name + ".jar"));
			out.write(new byte[] { 0x50, 0x4B, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }); // an empty jar
		}
		select(PLUGIN, "localhost", repository);
		menu(PLUGIN, "Add Plugin");
		Shell wizard = shell("Add Plugin");
		setText(widget(wizard, Text.class, 0), zip.getPath());
		// Once the path is set, the wizard previews the descriptor in its first StyledText, so
		// finding the pluginName element there shows the ZIP was read.
		assertTrue(ui(() -> widget(wizard, StyledText.class, 0).getText()).contains("<pluginName>" + name + "</pluginName>"));
		press(wizard, "Finish");
		press(shell("Add plugin finish"), "OK");
		waitJobs();
		assertEquals(Arrays.asList(name), labels(PLUGIN, "localhost", repository));

		doubleClick(PLUGIN, "localhost", repository, name);
		waitJobs();
		// The double-click opens a FormEditor whose active page must be an instance of the page
		// class passed for this kind.
		assertTrue(ui(() -> page.isInstance(((FormEditor) editor()).getActivePageInstance())));
		assertTrue(texts(ui(() -> (Composite) ((FormEditor) editor()).getActivePageInstance().getPartControl())).contains("org.example.Plugin"));

		select(PLUGIN, "localhost", repository, name);
		menu(PLUGIN, "Delete Plugin");
		press(shell("Confirm Delete"), "OK");
		waitJobs();
		assertEquals(Collections.emptyList(), labels(PLUGIN, "localhost", repository));
		// Deleting the plugin also closes its editor, so no active editor is left.
		assertNull(ui(GuiDriver::editor));
	}

}

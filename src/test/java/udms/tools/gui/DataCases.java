/*
 * GUI cases on a connected localhost store whose Media namespace holds the Item, Clip and Doc
 * CTSs, which each case fills through client statements before driving the editor. openData opens
 * a CTS editor on its data page. The static helpers find widgets by class and index or by tool
 * tip, run code on the UI thread through ui and async, and answer native file dialogs with posted
 * key presses through choose, key and post. Each case closes its editors at the end so that
 * openData finds the next case's editor.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.Test;

import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;
import udms.tools.gui.dialog.blob.image.ImageCanvas;
import udms.tools.gui.editor.cdscontainer.CDSContainer;

/**
 * The data jobs on CTSs of DataCases.xml: the CTS editor's data page (pages of 50, filter, delete, export, blob
 * dialogs), Export Data, Delete All CDS and Import Data.
 */
public class DataCases {

	@Test
	public void dataPage() throws Exception {
		Statement s = client().createStatement();
		// 120 CDSs at 50 a page give three pages, hence "/3", and the second page starts with t51.
		for (int i = 1; i <= 120; i++)
			s.executeUpdate("insert into Media:Item (title, num) values ('t" + i + "', " + i + ")");
		CDSContainer cds = openData("Item");
		assertEquals("120 results", label(cds, 1));
		assertEquals("/3", label(cds, 0));
		tool(cds, "Next page");
		assertEquals("t51", cell(cds, 0, 1));
		assertEquals("2", ui(() -> widget(cds, Text.class, 0).getText()));
		tool(cds, "Previous page");
		assertEquals("t1", cell(cds, 0, 1));

		// The filter box sits three composites above the data container; "num > 100" keeps t101 to
		// t120, the 20 results.
		Text filter = widget(ui(() -> cds.getParent().getParent().getParent()), Text.class, 0);
		QueryEditorCases.type(filter, "num > 100");
		key(ui(filter::getDisplay), 0, SWT.CR);
		sleep(500);
		waitJobs();
		assertEquals("20 results", label(cds, 1));
		File out = dir("result");
		// The export counts as done once the folder holds more than 20 entries; 20 JSON files, one
		// per CDS, plus dataSetDefinition.config make the 21 checked.
		choose(out, () -> pressTool(cds, "Export result set data"), () -> out.list().length > 20);
		waitJobs();
		assertEquals(21, out.list((dir, n) -> n.endsWith(".json") || n.equals("dataSetDefinition.config")).length);
		// an export that can't write its files ends with an error, and its blob workers end
		// (a broken link where a file goes, which the folder dialog neither shows nor completes)
		File blocked = dir("blocked");
		// blocked breaks the definition file, and partial only the JSON file of the CDS titled
		// t110, whose name is its id with each ':' turned into '%'.
		Files.createSymbolicLink(new File(blocked, "dataSetDefinition.config").toPath(), Paths.get("gone/dataSetDefinition.config"));
		File partial = dir("partial");
		String json = id("Media:Item", "t110").replace(':', '%') + ".json";
		Files.createSymbolicLink(new File(partial, json).toPath(), Paths.get("gone/" + json));
		List<IStatus> results = new CopyOnWriteArrayList<IStatus>();
		// Records the result of each finished Exporting Data job; the listener stays registered,
		// and the list is cleared before each attempt.
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				if (event.getJob().getName().equals("Exporting Data"))
					results.add(event.getResult());
			}
		});
		for (File target : new File[] { blocked, partial }) {
			results.clear();
			choose(target, () -> pressTool(cds, "Export result set data"), () -> !results.isEmpty());
			assertEquals(IStatus.ERROR, results.get(0).getSeverity());
			// Each failed export must also end its blob download threads: every thread's stack is
			// scanned until none has a frame of ExportDataProgress$DownloadBlobThread.
			until("the blob workers' end", () -> Thread.getAllStackTraces().values().stream()
					.noneMatch(t -> Arrays.stream(t).anyMatch(f -> f.getClassName().endsWith("ExportDataProgress$DownloadBlobThread"))));
		}

		Table table = widget(cds, Table.class, 0);
		ui(() -> {
			table.select(0);
			return null;
		});
		// Fired asynchronously because the item opens a modal confirm dialog that would block a UI
		// call until it closes.
		async(() -> item(table, "Delete").notifyListeners(SWT.Selection, new Event()));
		press(shell("Confirm Delete"), "OK");
		waitJobs();
		// Deleting the first row leaves 19 filtered results and 119 CDSs; Delete All then removes
		// only the 19 shown, leaving 100.
		assertEquals("19 results", label(cds, 1));
		assertEquals(119, count("Media:Item"));
		tool(cds, "Delete All");
		press(shell("Delete All CDS"), "OK");
		waitJobs();
		assertEquals(100, count("Media:Item"));
		assertEquals("0 results", label(cds, 1));
		closeEditors();
	}

	@Test
	public void blobDialogs() throws Exception {
		File blobs = dir("blobs");
		// A 30 by 20 image, so after Rotate the canvas image is 20 wide.
		ImageData image = new ImageData(30, 20, 24, new PaletteData(0xff0000, 0xff00, 0xff));
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image };
		loader.save(new File(blobs, "photo.png").getPath(), SWT.IMAGE_PNG);
		Files.write(new File(blobs, "note.xml").toPath(), "<?xml version=\"1.0\"?><note>hello blob</note>".getBytes());
		// One second of 8-bit mono audio at 8000 Hz, all zero samples, saved as WAV.
		javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(new byte[8000]),
				new javax.sound.sampled.AudioFormat(8000, 8, 1, true, false), 8000), javax.sound.sampled.AudioFileFormat.Type.WAVE,
				new File(blobs, "tone.wav"));
		// clip.wmv holds only eight fixed bytes; the case just opens its dialog and closes it.
		Files.write(new File(blobs, "clip.wmv").toPath(), new byte[] { 0x30, 0x26, (byte) 0xB2, 0x75, (byte) 0x8E, 0x66, (byte) 0xCF, 0x11 });
		Statement s = client().createStatement();
		// Each file becomes the blob of the file feature through @'path', titled by its name; the
		// openBlob calls below expect rows 0 to 3 in this order.
		for (String f : new String[] { "photo.png", "note.xml", "tone.wav", "clip.wmv" })
			s.executeUpdate("insert into Media:Clip (title, file) values ('" + f + "', @'" + new File(blobs, f) + "')");
		CDSContainer cds = openData("Clip");

		Shell photo = openBlob(cds, 0, "photo.png");
		ImageCanvas canvas = widget(photo, ImageCanvas.class, 0);
		tool(photo, "Zoom In");
		assertEquals(37, (int) ui(() -> canvas.getHorizontalBar().getMaximum()));
		tool(photo, "Fit Window");
		assertTrue(ui(() -> canvas.getHorizontalBar().getMaximum()) > 100);
		tool(photo, "Rotate");
		assertEquals(20, (int) ui(() -> canvas.getImageData().width));
		File saved = new File(dir("saved"), "copy.png");
		// Save As opens a native dialog that choose answers, done once the copy exists.
		choose(saved, () -> pressTool(photo, "Save As..."), saved::exists);
		close(photo);

		Shell note = openBlob(cds, 1, "note.xml");
		assertTrue(ui(() -> widget(note, StyledText.class, 0).getText()).contains("hello blob"));
		close(note);
		close(openBlob(cds, 2, "tone.wav"));
		close(openBlob(cds, 3, "clip.wmv"));
		closeEditors();
	}

	@Test
	public void importExportData() throws Exception {
		File blobs = dir("docs");
		Files.write(new File(blobs, "a.txt").toPath(), "text of a".getBytes());
		Statement s = client().createStatement();
		s.executeUpdate("insert into Media:Doc (title, num, file) values ('a', 1, @'" + new File(blobs, "a.txt") + "')");
		// 'b''s' stores the title b's; the same doubled form is passed to id and to the later
		// select.
		s.executeUpdate("insert into Media:Doc (title, num) values ('b''s', 2)");
		File out = dir("export");
		select(DATA, "localhost", "Media", "Doc");
		menu(DATA, "Export Data");
		Shell export = shell("Export");
		choose(out, () -> browse(export, 1), () -> !widget(export, Text.class, 1).getText().isEmpty());
		press(export, "Finish");
		// Five entries: for each CDS a folder and a JSON file named by its id, plus
		// dataSetDefinition.config; a.txt lands in a's folder.
		until("the export", () -> out.list().length == 5);
		waitJobs();
		String a = id("Media:Doc", "a").replace(':', '%');
		String b = id("Media:Doc", "b''s").replace(':', '%');
		assertEquals(Arrays.asList(a, a + ".json", b, b + ".json", "dataSetDefinition.config"), Arrays.asList(sorted(out.list())));
		assertEquals("text of a", new String(Files.readAllBytes(new File(out, a + "/a.txt").toPath())));

		select(DATA, "localhost", "Media", "Doc");
		menu(DATA, "Delete All CDS");
		press(shell("Delete CDS"), "OK");
		waitJobs();
		assertEquals(0, count("Media:Doc"));
		assertEquals("0 results", label(ui(() -> widget(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), CDSContainer.class, 0)), 1));

		select(DATA, "localhost", "Media", "Doc");
		menu(DATA, "Import Data");
		Shell imports = shell("Import Data");
		choose(out, () -> browse(imports, 0), () -> !widget(imports, Text.class, 0).getText().isEmpty());
		press(imports, "Finish");
		// a's id is looked up after the import, and its blob is read back through the client to
		// compare with the exported file.
		until("the import", () -> count("Media:Doc") == 2);
		waitJobs();
		String imported = id("Media:Doc", "a");
		assertEquals(1, client().createStatement().executeQuery("select * from Media:Doc where title = 'b''s' and num = 2").getResultSize());
		assertEquals("text of a", new String(client().getBlob(imported, "file").get(0).readAllBytes()));
		closeEditors();
	}

	/**
	 * Opens the CTS's editor from the data tree, switches it to the data page by page id, and
	 * returns the first CDSContainer in the workbench window's shell, so an editor left open by an
	 * earlier case would be found instead.
	 */
	static CDSContainer openData(String cts) {
		doubleClick(DATA, "localhost", "Media", cts);
		waitJobs();
		ui(() -> ((FormEditor) editor())
				.setActivePage("udms.tools.gui.cdsFormPage"));
		waitJobs();
		return ui(() -> widget(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), CDSContainer.class, 0));
	}

	static void closeEditors() {
		ui(() -> page().closeAllEditors(false));
	}

	/** Opens the blob of the row's last column in its dialog (the cell's editor, then its button), titled by the file name. */
	static Shell openBlob(CDSContainer cds, int row, String file) {
		Table table = widget(cds, Table.class, 0);
		// Runs asynchronously because the blob dialog blocks the UI thread until it closes; the
		// cell editor becomes the table's first child, and its child at index 1 is the button that
		// is fired.
		async(() -> {
			int column = table.getColumnCount() - 1;
			((ViewerColumn) table.getColumn(column).getData("org.eclipse.jface.columnViewer")).getViewer()
					.editElement(table.getItem(row).getData(), column);
			((Composite) table.getChildren()[0]).getChildren()[1].notifyListeners(SWT.Selection, new Event());
		});
		return shell(file);
	}

	/** Presses the index-th Browse... button of the wizard. */
	static void browse(Shell wizard, int index) {
		Button browse = ui(() -> {
			// found counts the Browse... buttons seen so far, so index 1 returns the second one.
			for (int i = 0, found = 0;; i++) {
				Button b = widget(wizard, Button.class, i);
				if (b.getText().equals("Browse...") && found++ == index)
					return b;
			}
		});
		async(() -> browse.notifyListeners(SWT.Selection, new Event()));
	}

	static String[] sorted(String[] names) {
		// Sorts in place and returns the same array, so directory listings compare in a fixed
		// order.
		Arrays.sort(names);
		return names;
	}

	/** The id of the CDS with that title. */
	static String id(String cts, String title) throws Exception {
		// The title goes into the query as given, so callers double any quote themselves, as with
		// b''s.
		ResultSet rs = client().createStatement().executeQuery("select * from " + cts + " where title = '" + title + "'");
		rs.next();
		return rs.getCDS().getId().toString();
	}

	static long count(String cts) {
		try {
			return client().createStatement().executeQuery("select * from " + cts).getResultSize();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static File dir(String name) {
		// Case folders sit under cases-data in the working folder and are made absolute, so the
		// path pasted into a native dialog is complete.
		File dir = new File("cases-data", name).getAbsoluteFile();
		dir.mkdirs();
		return dir;
	}

	static String label(Composite c, int index) {
		return ui(() -> widget(c, Label.class, index).getText());
	}

	static String cell(Composite c, int row, int column) {
		return ui(() -> widget(c, Table.class, 0).getItem(row).getText(column));
	}

	static MenuItem item(Table table, String text) {
		// Sending Show first lets a menu that builds its items when shown fill them in; the &
		// mnemonic markers are dropped before comparing.
		table.getMenu().notifyListeners(SWT.Show, new Event());
		for (MenuItem i : table.getMenu().getItems())
			if (text.equals(i.getText().replace("&", "")))
				return i;
		throw new AssertionError("no menu entry " + text);
	}

	/** Presses the tool button with that tool tip, then waits for the jobs it started. */
	static void tool(Composite c, String tip) {
		pressTool(c, tip);
		// pressTool fires asynchronously, so the pause gives the press time to start its jobs
		// before waitJobs.
		sleep(300);
		waitJobs();
	}

	/** Presses the tool button with that tool tip, asynchronously. */
	static void pressTool(Composite c, String tip) {
		ToolItem item = ui(() -> toolItem(c, tip));
		if (item == null)
			throw new AssertionError("no tool " + tip);
		async(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	static ToolItem toolItem(Control c, String tip) {
		// Depth-first search of the control tree, returning the first tool item whose tip matches,
		// or null.
		if (c instanceof ToolBar)
			for (ToolItem i : ((ToolBar) c).getItems())
				if (tip.equals(i.getToolTipText()))
					return i;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				ToolItem i = toolItem(child, tip);
				if (i != null)
					return i;
			}
		return null;
	}

	static void close(Shell shell) {
		ui(() -> {
			shell.close();
			return null;
		});
	}

	/**
	 * Answers the native file or folder dialog that open starts: once SWT has entered the dialog's own event loop, shows
	 * the home folder, pastes the path into the location field and presses Enter, again until done holds; a dialog not
	 * answered is closed with Escape, as is the dialog when path is null. In that loop SWT runs what other threads ask of
	 * the UI thread from an idle callback that a request can miss, so a thread keeps asking for nothing meanwhile, which
	 * brings the callback back.
	 */
	static void choose(File path, Runnable open, Callable<Boolean> done) {
		AtomicBoolean shown = new AtomicBoolean();
		// shown turns true on PreExternalEventDispatch and false on PostExternalEventDispatch.
		Listener dialog = e -> shown.set(e.type == SWT.PreExternalEventDispatch);
		Display d = ui(() -> {
			// The path goes to the clipboard as text now, for the later Ctrl+V; a null path puts
			// "null" there, but then no keys are typed.
			new Clipboard(Display.getCurrent()).setContents(new Object[] { String.valueOf(path) }, new Transfer[] { TextTransfer.getInstance() });
			Display.getCurrent().addListener(SWT.PreExternalEventDispatch, dialog);
			Display.getCurrent().addListener(SWT.PostExternalEventDispatch, dialog);
			return Display.getCurrent();
		});
		AtomicBoolean over = new AtomicBoolean();
		new Thread(() -> {
			for (; !over.get(); sleep(200))
				d.asyncExec(() -> {
				});
		}).start();
		open.run();
		try {
			// Up to three attempts, each waiting five seconds for done; a successful attempt
			// returns at once, leaving the finally block to stop the helper thread and remove the
			// listeners.
			for (int i = 0; i < 3 && path != null; i++) {
				until("the native dialog", shown::get);
				sleep(1000);
				key(d, SWT.ALT, SWT.HOME);
				key(d, SWT.CTRL, 'l');
				key(d, SWT.CTRL, 'a');
				key(d, SWT.CTRL, 'v');
				key(d, 0, SWT.CR);
				for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; sleep(200))
					if (ui(done))
						return;
			}
			if (path == null) {
				until("the native dialog", shown::get);
				sleep(1000);
			}
			// Reached after three unanswered attempts or when no path is given: Escape closes the
			// dialog, and only the first case is a failure.
			key(d, 0, SWT.ESC);
			if (path != null)
				throw new AssertionError("the native dialog did not take " + path);
		} finally {
			over.set(true);
			// Listeners are removed through asyncExec, since a Display may be changed only on its
			// UI thread and this runs on the calling thread.
			d.asyncExec(() -> {
				d.removeListener(SWT.PreExternalEventDispatch, dialog);
				d.removeListener(SWT.PostExternalEventDispatch, dialog);
			});
		}
	}

	/** Posts a key press (a key code, or a character) with a modifier key. */
	static void key(Display d, int modifier, int key) {
		// Only Enter, Home and Escape are sent as key codes; any other key, such as 'l' or 'v',
		// goes as a character with key code 0.
		boolean code = key == SWT.CR || key == SWT.HOME || key == SWT.ESC;
		// The modifier goes down before the key and up after it, as in Ctrl+V.
		if (modifier != 0)
			post(d, SWT.KeyDown, modifier, (char) 0);
		post(d, SWT.KeyDown, code ? key : 0, code ? 0 : (char) key);
		post(d, SWT.KeyUp, code ? key : 0, code ? 0 : (char) key);
		if (modifier != 0)
			post(d, SWT.KeyUp, modifier, (char) 0);
		sleep(100);
	}

	/** Posts an event on the UI thread: SWT puts it straight into GTK's event queue, which only that thread may touch. */
	static void post(Display d, int type, int keyCode, char c) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = c;
		ui(() -> d.post(e));
	}
}

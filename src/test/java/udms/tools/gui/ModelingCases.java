/*
 * Drives the modeling wizards, dialogs and editors through GuiDriver from the test thread and
 * checks each result twice: in the back end through client() and in the data navigator through
 * labels(). A typical test selects a navigator node, chooses a context-menu entry, finds the
 * wizard's widgets by the text of their labels, presses Finish and then calls waitJobs() before
 * asserting. The private helpers build on each other: pick fills any selection dialog, addFeature
 * and addProperty use it or their own sub-dialogs, and activePage, body, values and rows read an
 * open editor's form.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.DATA;
import static udms.tools.gui.GuiDriver.async;
import static udms.tools.gui.GuiDriver.client;
import static udms.tools.gui.GuiDriver.doubleClick;
import static udms.tools.gui.GuiDriver.labels;
import static udms.tools.gui.GuiDriver.menu;
import static udms.tools.gui.GuiDriver.press;
import static udms.tools.gui.GuiDriver.select;
import static udms.tools.gui.GuiDriver.setText;
import static udms.tools.gui.GuiDriver.shell;
import static udms.tools.gui.GuiDriver.texts;
import static udms.tools.gui.GuiDriver.ui;
import static udms.tools.gui.GuiDriver.until;
import static udms.tools.gui.GuiDriver.waitJobs;
import static udms.tools.gui.GuiDriver.widget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.junit.After;
import org.junit.Test;

import udms.core.plugins.api.RunMethod;
import udms.core.process.model.api.Definition;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.CTS;
import udms.core.repository.api.PrimitiveValueType;
import udms.core.repository.api.QName;
import udms.core.repository.api.ValueType;
import udms.core.store.api.StoreAccessType;
import udms.tools.gui.editor.CTSEditor;
import udms.tools.gui.editor.CTSInfoFormPage;
import udms.tools.gui.editor.DefinitionEditor;
import udms.tools.gui.editor.FeatureTypeEditor;
import udms.tools.gui.util.DataProxy;
import udms.tools.gui.util.nls.Messages;

/**
 * The modeling jobs, started from the data navigator's context menu. Seeded with ModelingCases/: namespace Lib (CTSs
 * Base, Book, Doomed; feature types Text, Number, Spare, Cites; definitions analysis_old and index_titles on Book),
 * Trash and Exp (CTS Item, index_names).
 */
public class ModelingCases {
	/**
	 * The seeded CTS that serves as link target, definition CTS and alter target in several tests,
	 * compared with QName equality.
	 */
	private static final QName BOOK = new QName("Lib", "Book");

	/**
	 * Passing false closes the editors without saving, so an editor a test leaves open or dirty
	 * does not carry over to the next test.
	 */
	@After
	public void closeEditors() {
		ui(() -> GuiDriver.page().closeAllEditors(false));
	}

	@Test
	public void createNamespaceRefusesTakenAndIllegalNames() throws Exception {
		// The create-namespace entry is chosen from the server node's context menu, so that node
		// must be selected first.
		select(DATA, "localhost");
		menu(DATA, Messages.CreateNamespaceActionProvider_lblCreateNamespace);
		Shell w = shell(Messages.CreateNamespaceWizard_title);
		Text name = widget(w, Text.class, Messages.CreateNamespaceWizardPage_lblNamespaceName);
		setText(name, "1st");
		// No wait is needed before reading the message: setText returns only after the UI thread
		// has run it, and error() reads the current page synchronously.
		assertEquals("1st is not a legal identifier.", error(w));
		setText(name, "Lib");
		// Lib is seeded, so the name-taken check fires; the Finish button must stay disabled while
		// the page shows this error.
		assertEquals("Namespace Lib already exists.", error(w));
		assertFalse(ui(widget(w, Button.class, "Finish")::isEnabled));
		setText(name, "Fresh");
		// press only queues the click; waitJobs then covers both the creation job and the
		// navigator refresh that the two checks below need.
		press(w, "Finish");
		waitJobs();
		assertTrue(client().listNamespace().contains("Fresh"));
		assertTrue(labels(DATA, "localhost").contains("Fresh"));
	}

	@Test
	public void createFeatureTypeOfAValueType() throws Exception {
		Shell w = featureTypeWizard("Isbn", "STRING");
		// press toggles a check box, so this flips the multi-value box; the isMultiValue assertion
		// below expects it to end up checked.
		press(w, Messages.CreateFeatureTypeWizardPage_btnIsMultivalue);
		press(w, "Finish");
		waitJobs();
		ValueType type = client().getFeatureType(new QName("Lib", "Isbn")).getValueType();
		assertEquals(PrimitiveValueType.STRING, type.getPrimitiveValueType());
		assertTrue(type.isMultiValue());
		assertTrue(labels(DATA, "localhost", "Lib").contains("Isbn"));
	}

	@Test
	public void createLinkFeatureType() throws Exception {
		Shell w = featureTypeWizard("Sequel", "LINK");
		// With LINK chosen and no link type yet, the page already shows the null-link error before
		// anything else is filled.
		assertEquals(Messages.CreateFeatureTypeWizardPage_linkTypeNullError, error(w));
		// On a Combo, setText also sends a Selection event, so the page reacts as it would to a
		// user's choice; the namespace:name text matches BOOK, which is checked afterwards.
		setText(widget(w, Combo.class, Messages.CreateFeatureTypeWizardPage_lblLinkType), "Lib:Book");
		press(w, "Finish");
		waitJobs();
		ValueType type = client().getFeatureType(new QName("Lib", "Sequel")).getValueType();
		assertEquals(PrimitiveValueType.LINK, type.getPrimitiveValueType());
		assertEquals(BOOK, type.getCTSName());
		assertTrue(labels(DATA, "localhost", "Lib").contains("Sequel"));
	}

	@Test
	public void createCTSWithFeaturesKeyMixinAndAccessType() throws Exception {
		select(DATA, "localhost", "Lib");
		menu(DATA, Messages.CreateCTSActionProvider_lblCreateCTS);
		Shell w = shell(Messages.CreateCTSWizard_title);
		setText(widget(w, Text.class, Messages.CreateCTSWizardPage_lblCtsName), "Shelf");
		setText(widget(w, Combo.class, "Store Access Type:"), "MYSQL");
		// click sends the Selection event asynchronously, as press does, but skips press's enabled
		// check and its check-box toggling.
		click(widget(w, Button.class, Messages.CreateCTSWizardPage_lblMixin));
		Shell mixin = shell("Add");
		press(mixin, "Browse...");
		// Chooses namespace Lib in the dialog's combo, then the row Base.
		pick(shell(Messages.SelectNSItemDialog_lblSelectCTS), "Lib", "Base");
		press(mixin, "OK");
		// true presses the primary-key button, so label alone becomes the key, as getPrimaryKey is
		// checked for below.
		addFeature(w, "label", "Text", true);
		press(w, "Finish");
		waitJobs();
		CTS cts = client().getCTS(new QName("Lib", "Shelf"));
		assertEquals(StoreAccessType.MYSQL, cts.getAccessType());
		assertEquals(Arrays.asList(new QName("Lib", "Base")), cts.listMixins());
		assertEquals(Arrays.asList("label"), cts.getPrimaryKey());
		assertEquals(new QName("Lib", "Text"), cts.getFeatureTypeByName("label").getFeatureTypeName());
		// code is never added by this test; it reaches Shelf only through the Base mixin.
		assertEquals(new QName("Lib", "Number"), cts.getFeatureTypeByName("code").getFeatureTypeName());
		assertTrue(labels(DATA, "localhost", "Lib", "Shelf").containsAll(Arrays.asList("label", "code")));
	}

	@Test
	public void alterCTSAddsFeatures() throws Exception {
		select(DATA, "localhost", "Lib", "Book");
		menu(DATA, "Alter CTS Definition");
		Shell w = shell("Alter CTS");
		// The alter wizard opens pre-filled with Book's current, seeded access type.
		assertEquals("MYSQL", ui(widget(w, Combo.class, "Store Access Type:")::getText));
		// false leaves year out of the primary key.
		addFeature(w, "year", "Number", false);
		press(w, "Finish");
		waitJobs();
		assertEquals(new QName("Lib", "Number"), client().getCTS(BOOK).getFeatureTypeByName("year").getFeatureTypeName());
		assertTrue(labels(DATA, "localhost", "Lib", "Book").contains("year"));
	}

	@Test
	public void createAnalysisDefinition() throws Exception {
		// The plugin descriptor declares input feature text and output feature tags; these become
		// the rows of the two mapping tables.
		addPlugin("analysis", "AnalyzerInfo", "tagger", "<inputFeatures><feature>text</feature></inputFeatures>"
				+ "<outputFeatures><feature>tags</feature></outputFeatures>");
		select(DATA, "localhost", "Lib", "Book", Messages.analysisDefinitionRepositoryName);
		menu(DATA, Messages.CreateAnalysisActionProvider_label);
		Shell w = shell(Messages.CreateAnalysisWizard_title);
		setText(widget(w, Text.class, Messages.CreateAnalysisWizardPage_lblDefinitionID), "analysis_tags");
		click(widget(w, Button.class, Messages.CreateAnalysisWizardPage_lblPlugin));
		pick(shell("Select Plugin"), null, "tagger");
		setText(widget(w, Combo.class, Messages.CreateAnalysisWizardPage_lblRunMethod), "STREAM");
		// The page object is captured once so its private mapping table viewers can be reached
		// through reflection after the CTS changes.
		Object page = page(w);
		// a mapping to a feature that the CTS chosen next lacks is undone: tags to Base's code, then Book again
		click(widget(w, Button.class, Messages.CreateAnalysisWizardPage_lblCTS));
		pick(shell(Messages.SelectNSItemDialog_lblSelectCTS), "Lib", "Base");
		ui(() -> {
			TableViewer map = (TableViewer) field(page, "outputFeaturesMapTableViewer").get(page);
			// 0 is the index that the CTS-feature combo would pass; with Base chosen, that maps
			// tags to Base's first feature.
			map.getCellModifier().modify(map.getTable().getItem(0), "ctsFeature", 0);
			return null;
		});
		click(widget(w, Button.class, Messages.CreateAnalysisWizardPage_lblCTS));
		pick(shell(Messages.SelectNSItemDialog_lblSelectCTS), "Lib", "Book");
		ui(() -> { // what the CTS feature cell's combo does: plugin feature text to CTS feature title
			TableViewer map = (TableViewer) field(page, "inputFeaturesMapTableViewer").get(page);
			// The value is an index into Book's feature names, as the combo would give, so title's
			// position is looked up rather than fixed.
			map.getCellModifier().modify(map.getTable().getItem(0), "ctsFeature", DataProxy.getFeatureNames(BOOK).indexOf("title"));
			return null;
		});
		addProperty(w, "threshold", "0.5");
		press(w, "Finish");
		waitJobs();
		AnalysisDefinition d = (AnalysisDefinition) definition(client().listAnalysisDefinition(), "analysis_tags");
		assertEquals("tagger", d.getPluginName());
		assertEquals("Lib:Book", d.getCTSName());
		assertEquals(RunMethod.STREAM, d.getRunMethod());
		// The input mapping survives: text maps to title.
		assertEquals("title", d.getInputFeatureNameMap().get("text"));
		// The empty value shows that the output mapping made under Base was dropped when Book was
		// chosen again.
		assertEquals("", d.getOutputFeatureNameMap().get("tags"));
		assertEquals("0.5", d.getPluginProp().get("threshold").getValue());
		assertTrue(labels(DATA, "localhost", "Lib", "Book", Messages.analysisDefinitionRepositoryName).contains("analysis_tags"));
	}

	@Test
	public void createIndexDefinition() throws Exception {
		// The index plugin declares only input features, so the wizard shows no output mapping.
		addPlugin("index", "IndexerInfo", "fulltext", "<inputFeatures><feature>text</feature></inputFeatures>");
		select(DATA, "localhost", "Lib", "Book", Messages.indexDefinitionRepositoryName);
		menu(DATA, Messages.CreateIndexActionProvider_lblCreateIndexDefinition);
		Shell w = shell(Messages.CreateIndexWizard_title);
		setText(widget(w, Text.class, Messages.CreateIndexWizardPage_lblDefinitionName), "index_pages");
		click(widget(w, Button.class, Messages.CreateIndexWizardPage_lblPluginName));
		pick(shell("Select Plugin"), null, "fulltext");
		// The Add button opens the feature chooser; pick gets null because that dialog has no
		// namespace combo.
		press(w, Messages.CreateIndexWizardPage_btnAdd);
		// pages is one of Book's features (see the editor rows in doubleClickOpensTheEditors).
		pick(shell("Select Features"), null, "pages");
		addProperty(w, "boost", "2");
		press(w, "Finish");
		waitJobs();
		IndexDefinition d = (IndexDefinition) definition(client().listIndexDefinition(), "index_pages");
		assertEquals("fulltext", d.getPluginName());
		assertEquals("Lib:Book", d.getCTSName());
		assertEquals(Arrays.asList("pages"), d.getInputFeatures());
		assertEquals("2", d.getPluginProp().get("boost").getValue());
		assertTrue(labels(DATA, "localhost", "Lib", "Book", Messages.indexDefinitionRepositoryName).contains("index_pages"));
	}

	@Test
	public void deleteNamespaceAfterConfirmation() throws Exception {
		select(DATA, "localhost", "Trash");
		menu(DATA, Messages.DeleteModelActionProvider_lblDeleteModel);
		Shell confirm = shell(Messages.DeleteModelHandler_confirmDeleteTitle);
		// texts joins every visible label, so the question is found as a substring whatever else
		// the dialog shows.
		assertTrue(texts(confirm).contains("Delete the namespace \"Trash\"?"));
		press(confirm, "Cancel");
		waitJobs();
		// Cancel must leave the namespace in place.
		assertTrue(client().listNamespace().contains("Trash"));
		// There is no new select: the navigator selection is still Trash, so the menu acts on it
		// again.
		menu(DATA, Messages.DeleteModelActionProvider_lblDeleteModel);
		press(shell(Messages.DeleteModelHandler_confirmDeleteTitle), "OK");
		waitJobs();
		assertFalse(client().listNamespace().contains("Trash"));
		assertFalse(labels(DATA, "localhost").contains("Trash"));
	}

	@Test
	public void deleteClosesTheOpenEditor() throws Exception {
		// Each call names the editor title that the node opens under: a CTS shows namespace:name,
		// while a feature type or definition shows its bare name.
		delete("Lib:Doomed", "localhost", "Lib", "Doomed");
		assertFalse(client().listCTS("Lib").contains(new QName("Lib", "Doomed")));
		delete("Spare", "localhost", "Lib", "Spare");
		assertFalse(client().listFeatureType("Lib").contains(new QName("Lib", "Spare")));
		delete("analysis_old", "localhost", "Lib", "Book", Messages.analysisDefinitionRepositoryName, "analysis_old");
		// definition returns null when no definition has that ID, so null here means it is gone.
		assertNull(definition(client().listAnalysisDefinition(), "analysis_old"));
	}

	@Test
	public void exportDefinitionsThenImportThem() throws Exception {
		// The export folder is a fresh temporary directory under the working directory, so
		// repeated runs never collide.
		File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "export").toFile();
		select(DATA, "localhost", "Exp");
		menu(DATA, Messages.ExportActionProvider_lblExportModel);
		Shell w = shell(Messages.ExportWizard_title);
		// The lambdas need an effectively final copy, because w is reassigned to the import wizard
		// later on.
		Shell export = w;
		// The last argument waits until the Directory field is no longer empty, that is, until the
		// chosen folder has reached the page.
		DataCases.choose(dir, () -> DataCases.browse(export, 0), () -> !widget(export, Text.class, Messages.ExportWizardPage_lblDirectory).getText().isEmpty());
		// Browse... again, cancelled, keeps the folder
		DataCases.choose(null, () -> DataCases.browse(export, 0), null);
		press(w, "Finish");
		waitJobs();
		// Export writes one subfolder per namespace, holding the model file and a separate
		// definitions file.
		assertTrue(new File(dir, "Exp/Exp.xml").isFile());
		assertTrue(new File(dir, "Exp/Exp-definitions.xml").isFile());

		// The deletion goes around the GUI, so the navigator keeps showing Exp until the refresh
		// below.
		client().createStatement().executeUpdate("DELETE NAMESPACE Exp");
		select(DATA, "localhost");
		menu(DATA, Messages.RefreshActionProvider_lblRefresh);
		waitJobs();
		assertFalse(labels(DATA, "localhost").contains("Exp"));
		select(DATA, "localhost", "Lib");
		menu(DATA, Messages.ImportActionProvider_lblImportModel);
		w = shell(Messages.ImportWizard_title);
		// The directory is typed in directly instead of browsing; the import reads back the Exp
		// subfolder written above.
		setText(widget(w, Text.class, Messages.ImportWizardPage_btnDIR), dir.getPath());
		press(w, "Finish");
		waitJobs();
		assertEquals(Arrays.asList(new QName("Exp", "Item")), client().listCTS("Exp"));
		assertEquals("Exp:Item", definition(client().listIndexDefinition(), "index_names").getCTSName());
		// Both the CTS and the feature-type nodes of the re-imported namespace must appear under
		// it.
		assertTrue(labels(DATA, "localhost", "Exp").containsAll(Arrays.asList("Item", "Name")));
	}

	@Test
	public void doubleClickOpensTheEditors() throws Exception {
		doubleClick(DATA, "localhost", "Lib", "Book");
		// A CTS editor must open on its info page.
		FormPage info = activePage("Lib:Book", CTSEditor.class);
		assertEquals(CTSInfoFormPage.id, info.getId());
		// values joins the editor's Text fields one per line; the namespace and the access type
		// are adjacent fields.
		assertTrue(values(body(info)).contains("Lib\nMYSQL\n"));
		// Each feature row reads name, then feature type; only the first two rows are compared.
		assertEquals(Arrays.asList("title Lib:Text", "pages Lib:Number"), rows(body(info)).subList(0, 2));

		doubleClick(DATA, "localhost", "Lib", "Book", "pages");
		// Double-clicking a feature of an already open CTS editor selects its row; pages is the
		// second row, so the index is 1.
		assertEquals(1, (int) ui(() -> widget(body(info), Table.class, 0).getSelectionIndex()));

		doubleClick(DATA, "localhost", "Lib", "Cites");
		// The substring spans six consecutive fields of the feature-type editor, the link target
		// Lib:Book among them.
		assertTrue(values(body(activePage("Cites", FeatureTypeEditor.class))).contains("Lib\nCites\nLINK\nLib:Book\nfalse\ntrue\n"));

		doubleClick(DATA, "localhost", "Lib", "Book", Messages.indexDefinitionRepositoryName, "index_titles");
		Composite definition = body(activePage("index_titles", DefinitionEditor.class));
		assertTrue(values(definition).contains("index_titles\nLib:Book\nlucene\n"));
		// rows covers every table in order: the plugin property row first, then the single input
		// feature.
		assertEquals(Arrays.asList("analyzer simple false Lucene analyzer", "title"), rows(definition));
	}

	/**
	 * Leaves the wizard open with the name and value type set, so each caller can add to it before
	 * Finish.
	 */
	private static Shell featureTypeWizard(String name, String valueType) {
		select(DATA, "localhost", "Lib");
		menu(DATA, Messages.CreateFeatureTypeActionProvider_lblCreateFeatureType);
		Shell w = shell(Messages.CreateFeatureTypeWizard_title);
		setText(widget(w, Text.class, Messages.CreateFeatureTypeWizardPage_lblFeatureTypeName), name);
		setText(widget(w, Combo.class, Messages.CreateFeatureTypeWizardPage_lblValueType), valueType);
		return w;
	}

	/** Adds a feature through the Add Feature dialog of the Create or Alter CTS wizard. */
	private static void addFeature(Shell wizard, String name, String featureType, boolean primaryKey) {
		// The Feature button is found as the first Button at or after the text of the Feature
		// label.
		click(widget(wizard, Button.class, Messages.CreateCTSWizardPage_lblFeature));
		Shell f = shell(Messages.FeatureDialog_addFeatureTitle);
		setText(widget(f, Text.class, Messages.FeatureDialog_lblFeatureName), name);
		press(f, Messages.FeatureDialog_browse);
		pick(shell(Messages.SelectNSItemDialog_lblSelectFeatureType), "Lib", featureType);
		// Pressing the radio labelled true selects it; press never deselects a radio, so this
		// stays safe to repeat.
		if (primaryKey)
			press(f, "true");
		press(f, "OK");
	}

	/** Adds a plugin property through the PluginPropertyDialog of a definition wizard. */
	private static void addProperty(Shell wizard, String name, String value) {
		press(wizard, "Add...");
		Shell p = shell("Plugin property");
		setText(widget(p, Text.class, "Name:"), name);
		setText(widget(p, Text.class, "Value:"), value);
		setText(widget(p, Text.class, "Description:"), "set by the test");
		press(p, "OK");
	}

	/** Chooses the namespace, if any, and the row in a selection dialog's list, as clicks do, then OK. */
	private static void pick(Shell dialog, String namespace, String row) {
		if (namespace != null)
			setText(widget(dialog, Combo.class, 0), namespace);
		Table table = widget(dialog, Table.class, 0);
		// The list may fill only after the namespace change, so it is polled; each poll runs on
		// the UI thread and sends the Selection event with its item set, as a click would.
		until(row + " in the list", () -> ui(() -> {
			for (TableItem i : table.getItems()) {
				if (i.getText().equals(row)) {
					table.setSelection(i);
					Event e = new Event();
					e.item = i;
					table.notifyListeners(SWT.Selection, e);
					return true;
				}
			}
			return false;
		}));
		// OK is pressed only once the row has been selected, because until returns only after the
		// lambda has returned true.
		press(dialog, "OK");
	}

	/** Adds a plugin ZIP (descriptor and jar) to the back end, as the Add Plugin wizard does, and refreshes. */
	private static void addPlugin(String type, String root, String name, String features) throws Exception {
		// The ZIP is written to the working directory under the plugin's name, and its
		// descriptor's root element names the plugin kind.
		File zip = new File(name + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(name + ".xml"));
			out.write(("<" + root + "><pluginName>" + name + "</pluginName><className>demo." + name + "</className>" + features
					+ "</" + root + ">").getBytes(StandardCharsets.UTF_8));
			ByteArrayOutputStream jar = new ByteArrayOutputStream();
			// Closing a JarOutputStream that has no entries yields an empty but valid archive.
			new JarOutputStream(jar).close();
			out.putNextEntry(new ZipEntry(name + ".jar"));
			out.write(jar.toByteArray());
		}
		// type picks the plugin kind, analysis or index.
		client().addPlugin(type, zip.getPath());
		// The refresh makes the GUI see the plugin, which was added around it.
		select(DATA, "localhost");
		menu(DATA, Messages.RefreshActionProvider_lblRefresh);
		waitJobs();
	}

	/** Opens the editor of the node by a double click, then deletes the node (the editor still active): its editor closes. */
	private static void delete(String editor, String... path) {
		// doubleClick selects the node first, so the delete entry below acts on it.
		doubleClick(DATA, path);
		until("the editor " + editor, () -> editor(editor) != null);
		menu(DATA, Messages.DeleteModelActionProvider_lblDeleteModel);
		press(shell(Messages.DeleteModelHandler_confirmDeleteTitle), "OK");
		waitJobs();
		assertNull(editor(editor));
		// The check runs against the parent node: for localhost, Lib, Doomed it lists the children
		// of localhost/Lib and expects Doomed to be missing.
		assertFalse(labels(DATA, Arrays.copyOf(path, path.length - 1)).contains(path[path.length - 1]));
	}

	private static void click(Button button) {
		async(() -> button.notifyListeners(SWT.Selection, new Event()));
	}

	private static String error(Shell wizard) {
		// A JFace dialog keeps itself as its shell's data, which is how the wizard and its current
		// page are reached from the Shell.
		return ui(() -> ((WizardDialog) wizard.getData()).getCurrentPage().getErrorMessage());
	}

	private static Object page(Shell wizard) {
		return ui(() -> ((WizardDialog) wizard.getData()).getCurrentPage());
	}

	private static Field field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the page's own class, not its superclasses, so the field
		// must be declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Definition definition(List<Definition> definitions, String id) {
		for (Definition d : definitions)
			if (d.getDefinitionID().equals(id))
				return d;
		return null;
	}

	/**
	 * Matches the title exactly and takes the first match; getEditor(true) creates the part if it
	 * has not been created yet.
	 */
	private static IEditorPart editor(String title) {
		return ui(() -> {
			for (IEditorReference r : GuiDriver.page().getEditorReferences())
				if (r.getTitle().equals(title))
					return r.getEditor(true);
			return null;
		});
	}

	/** Waits for the editor with that title, checks its class and returns its shown page. */
	private static FormPage activePage(String title, Class<?> type) {
		until("the editor " + title, () -> editor(title) != null);
		IEditorPart editor = editor(title);
		// An exact class match is required; a subclass would fail.
		assertEquals(type, editor.getClass());
		return ui(() -> (FormPage) ((FormEditor) editor).getActivePageInstance());
	}

	private static Composite body(FormPage page) {
		return ui(() -> page.getManagedForm().getForm().getBody());
	}

	/** The texts of the Text fields under parent, one a line. */
	private static String values(Composite parent) {
		// The nested widget() calls also use ui(); syncExec called on the UI thread runs the task
		// at once, so this does not deadlock.
		return ui(() -> {
			StringBuilder b = new StringBuilder();
			// There is no count to loop to: the visible Text fields are taken by index until
			// widget() runs out and throws IndexOutOfBoundsException.
			for (int i = 0;; i++) {
				try {
					b.append(widget(parent, Text.class, i).getText()).append('\n');
				} catch (IndexOutOfBoundsException e) {
					return b.toString();
				}
			}
		});
	}

	/** The rows of the tables under parent, their cells joined by spaces. */
	private static List<String> rows(Composite parent) {
		return ui(() -> {
			List<String> rows = new ArrayList<String>();
			// Tables are taken one by one in depth-first order until widget() throws.
			for (int t = 0;; t++) {
				Table table;
				try {
					table = widget(parent, Table.class, t);
				} catch (IndexOutOfBoundsException e) {
					return rows;
				}
				for (TableItem item : table.getItems()) {
					String[] cells = new String[table.getColumnCount()];
					for (int c = 0; c < cells.length; c++)
						cells[c] = item.getText(c);
					// trim drops the separators left by empty cells: cells "title", "", "" become
					// "title  " and then "title".
					rows.add(String.join(" ", cells).trim());
				}
			}
		});
	}
}

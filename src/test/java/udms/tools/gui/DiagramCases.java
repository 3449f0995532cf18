/*
 * Tests the graphical editors by sending synthesized SWT mouse, menu and widget events to them,
 * then reading the results back from GEF edit parts, draw2d figures, diagram models and the
 * repository client. Each test opens an editor from the DATA tree with a helper, acts through the
 * palette, the mouse helpers, context menus, the Properties view or dialogs, and then checks
 * names, features and connections. Mouse helpers send move, press and release in that order, and a
 * press first activates the editor. Actions that open a dialog are started without waiting, so the
 * test can find and answer the dialog. After each test, all editors close without saving and the
 * initial perspective returns.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.PageBookView;
import org.junit.After;
import org.junit.Test;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.CTSEditor;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.CTSStructureGraphicalEditor;
import udms.tools.gui.editor.diagram.editpart.LinkPart;
import udms.tools.gui.editor.diagram.editpart.MixinPart;
import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;
import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * The graphical editors: the visual editor of a namespace (palette, Add Existing CTS, editing, properties, save), the
 * structure diagram of a namespace (layout, zoom, save as image) and the diagram page of the CTS editor. Seed: namespace
 * shop (Product; Order, whose item links to Product; RushOrder, a mixin of Order), the empty namespace draft and
 * namespace loop (A and B link to each other; R is a mixin of Q, Q of P).
 */
public class DiagramCases {

	/**
	 * Closing with false discards unsaved diagram edits, so no save prompt can stop the next test.
	 * The initial perspective is shown again because opening the visual editor switches the page
	 * to GraphicalEditorPerspective.
	 */
	@After
	public void closeEditors() {
		ui(() -> {
			page().closeAllEditors(false);
			return PlatformUI.getWorkbench().showPerspective(InitialPerspective.ID, page().getWorkbenchWindow());
		});
	}

	@Test
	public void visualEditorOpensOnNamespace() {
		// A freshly opened visual editor holds one new CTS. Its name is read from the diagram, and
		// only its prefix shop:NewCTS is checked.
		GraphicalViewer v = openVisualEditor("shop");
		assertEquals(GraphicalEditorPerspective.ID, ui(() -> page().getPerspective().getId()));
		String cts = names(v).get(0);
		assertEquals(Arrays.asList(cts), names(v));
		assertTrue(cts.startsWith("shop:NewCTS"));
		assertEquals(Arrays.asList("newFeature : shop:Text"), features(v, cts));
		// The outline view's current page is searched depth-first for its first Tree, whose first
		// item must carry the CTS name.
		Tree outline = ui(() -> child((Composite) ((PageBookView) page().findView(IPageLayout.ID_OUTLINE)).getCurrentPage().getControl(), Tree.class));
		assertEquals(cts, ui(() -> outline.getItem(0).getText()));
		assertTrue(ui(() -> page().isPartVisible(page().findView(IPageLayout.ID_PROP_SHEET))));
	}

	@Test
	public void paletteAddsCTSFeatureMixinAndLink() {
		GraphicalViewer v = openVisualEditor("shop");
		String first = names(v).get(0);
		tool(v, "CTS");
		// With the CTS tool active, a click at (10, 200) on the canvas creates the second CTS,
		// which becomes the second child of the contents.
		click(v, new Point(10, 200));
		String second = names(v).get(1);
		tool(v, "Feature");
		click(v, center(part(v, second)));
		assertEquals(2, features(v, second).size());
		// The Mixin tool takes the source box first and the target second. The source's mixin list
		// then holds the target's QName.
		tool(v, "Mixin");
		click(v, top(part(v, second)));
		click(v, top(part(v, first)));
		assertEquals(Arrays.asList(qname(first)), model(v, second).getMixins());
		assertEquals(1, connections(v, MixinPart.class).size());
		// a link whose type dialog is closed is not drawn
		tool(v, "Link");
		click(v, center((GraphicalEditPart) part(v, second).getChildren().get(0)));
		clickLater(v, top(part(v, first)));
		DataCases.close(shell("New link Type"));
		ui(() -> null);
		assertEquals(0, connections(v, LinkPart.class).size());
		assertEquals("newFeature : shop:Text", features(v, second).get(0));
		// A completed link changes the type of the source feature from shop:Text to the new link
		// type.
		link(v, second, first, "shop:ItemRef");
		assertEquals("newFeature : shop:ItemRef", features(v, second).get(0));
	}

	/** Links the first feature of CTS from to CTS to with the palette's Link tool, under a new link type. */
	private static void link(GraphicalViewer v, String from, String to, String linkType) {
		QName type = qname(linkType);
		// The count before the link lets the wait below require exactly one more link part.
		int links = connections(v, LinkPart.class).size();
		tool(v, "Link");
		click(v, center((GraphicalEditPart) part(v, from).getChildren().get(0)));
		// The second click opens the "New link Type" dialog, so it must not block the test thread
		// that answers the dialog.
		clickLater(v, top(part(v, to)));
		Shell dialog = shell("New link Type");
		press(dialog, "Browse...");
		Shell namespaces = shell("Select Namespace");
		// Typing the namespace filters the namespace table. OK is pressed only once a single row
		// is left and selected.
		setText(widget(namespaces, Text.class, 0), type.getNamespace());
		Table table = widget(namespaces, Table.class, 0);
		until(type.getNamespace() + " alone", () -> ui(() -> table.getItemCount() == 1 && table.getSelectionCount() == 1));
		press(namespaces, "OK");
		// The name field is found by its label, then the dialog is confirmed.
		setText(widget(dialog, Text.class, "Name:"), type.getName());
		press(dialog, "OK");
		until("the link", () -> connections(v, LinkPart.class).size() == links + 1);
	}

	@Test
	public void twoVisualEditorsKeepTheirOwnDiagrams() {
		GraphicalViewer shop = openVisualEditor("shop");
		IEditorPart first = ui(() -> page().getActiveEditor());
		GraphicalViewer draft = openVisualEditor("draft");
		// The shop editor is activated again before its palette and canvas are used, because the
		// draft editor was opened last. The draft diagram keeps its single CTS, which shows the
		// editors do not share a model.
		ui(() -> {
			page().activate(first);
			return null;
		});
		tool(shop, "CTS");
		click(shop, new Point(10, 200));
		assertEquals(2, names(shop).size());
		assertTrue(names(shop).get(1), names(shop).get(1).startsWith("shop:NewCTS"));
		assertEquals(1, names(draft).size());
	}

	@Test
	public void addExistingCTS() {
		GraphicalViewer v = openVisualEditor("shop");
		contextMenu(v, "Add existing CTS...");
		Shell dialog = shell("Select CTS");
		// Choosing the namespace fills the table, and Product is then selected as if by a click.
		setText(widget(dialog, Combo.class, "Namespace:"), "shop");
		selectRow(widget(dialog, Table.class, 0), "Product");
		press(dialog, "OK");
		until("the existing CTS", () -> names(v).contains("shop:Product"));
		assertEquals(Arrays.asList("title : shop:Text"), features(v, "shop:Product"));
	}

	@Test
	public void moveBendPointDeleteUndoRedo() {
		GraphicalViewer v = openVisualEditor("shop");
		String first = names(v).get(0);
		// The layout is copied so the later comparison uses the position from before the drag.
		Rectangle before = ui(() -> model(v, first).getLayout().getCopy());
		drag(v, top(part(v, first)), 150, 100);
		// The box moves by exactly the drag distance. For example, a box at (20, 30) must end at
		// (170, 130).
		assertEquals(before.getTranslated(150, 100).getLocation(), ui(() -> model(v, first).getLayout().getLocation()));
		tool(v, "CTS");
		click(v, new Point(10, 200));
		String second = names(v).get(1);
		tool(v, "Mixin");
		click(v, top(part(v, second)));
		click(v, top(part(v, first)));
		AbstractConnectionModel mixin = (AbstractConnectionModel) ui(() -> connections(v, MixinPart.class).get(0).getModel());
		tool(v, "Select");
		// The midpoint of the mixin polyline is clicked first to select the connection, so the
		// following drag of 60 pixels down creates one bendpoint there.
		Point middle = ui(() -> ((PolylineConnection) connections(v, MixinPart.class).get(0).getFigure()).getPoints().getMidpoint());
		click(v, middle);
		drag(v, middle, 0, 60);
		assertEquals(1, (int) ui(() -> mixin.getBendpoints().size()));
		contextMenu(v, "Undo");
		assertEquals(0, (int) ui(() -> mixin.getBendpoints().size()));
		contextMenu(v, "Redo");
		assertEquals(1, (int) ui(() -> mixin.getBendpoints().size()));
		// The bendpoint location is copied, so moving the bendpoint later does not change this
		// expected value.
		Point bend = ui(() -> mixin.getBendpoints().get(0).getLocation().getCopy());
		click(v, bend);
		drag(v, bend, 40, 0);
		assertTrue(ui(() -> mixin.getBendpoints().get(0).getLocation().x) > bend.x);
		contextMenu(v, "Undo");
		// Undoing the move restores the bendpoint to its exact earlier position.
		assertEquals(bend, ui(() -> mixin.getBendpoints().get(0).getLocation()));
		click(v, top(part(v, second)));
		// Deleting the source CTS also removes its mixin connection. One undo brings back both the
		// box and the connection.
		contextMenu(v, "Delete");
		assertEquals(Arrays.asList(first), names(v));
		assertEquals(0, connections(v, MixinPart.class).size());
		contextMenu(v, "Undo");
		assertEquals(Arrays.asList(first, second), names(v));
		assertEquals(1, connections(v, MixinPart.class).size());
		// The next undo in the stack reverts the bendpoint's creation, so none is left.
		contextMenu(v, "Undo");
		assertEquals(0, (int) ui(() -> mixin.getBendpoints().size()));
	}

	@Test
	public void propertiesViewEditsNamesAndType() {
		GraphicalViewer v = openVisualEditor("shop");
		click(v, top(part(v, names(v).get(0))));
		// The first CTS is selected, and its Name is edited in the Properties view, which renames
		// its QName to shop:Basket.
		editProperty("Name", "Basket");
		assertEquals(Arrays.asList("shop:Basket"), names(v));
		click(v, center((GraphicalEditPart) part(v, "shop:Basket").getChildren().get(0)));
		editProperty("Name", "price");
		assertEquals(Arrays.asList("price : shop:Text"), features(v, "shop:Basket"));
		contextMenu(v, "Undo");
		assertEquals(Arrays.asList("newFeature : shop:Text"), features(v, "shop:Basket"));
		// The Type property's cell editor holds a browse Button. It is pressed without waiting
		// because it opens the type dialog.
		Tree tree = activateProperty("Type");
		Button browse = ui(() -> child(tree, Button.class));
		async(() -> browse.notifyListeners(SWT.Selection, new Event()));
		Shell types = shell("Select Feature Type");
		setText(widget(types, Combo.class, "Namespace:"), "shop");
		selectRow(widget(types, Table.class, 0), "ProductRef");
		press(types, "OK");
		// Choosing an existing link type adds its target Product to the diagram with a link, and
		// no "New link Type" dialog is asked for.
		until("the link to Product", () -> names(v).contains("shop:Product"));
		assertEquals(Arrays.asList("newFeature : shop:ProductRef"), features(v, "shop:Basket"));
		assertEquals(1, connections(v, LinkPart.class).size());
		assertNull(find("New link Type"));
		// selected, not clicked: the link's midpoint may lie on the feature it starts from
		ConnectionEditPart link = connections(v, LinkPart.class).get(0);
		ui(() -> {
			// The editor is activated so that the context menu acts on the viewer's selection.
			page().activate(page().getActiveEditor());
			v.select(link);
			return null;
		});
		contextMenu(v, "Delete");
		assertEquals(0, connections(v, LinkPart.class).size());
		// Deleting the link also returns the feature's type to shop:Text.
		assertEquals(Arrays.asList("newFeature : shop:Text"), features(v, "shop:Basket"));
	}

	@Test
	public void namespaceChangeRefusesATakenName() {
		GraphicalViewer v = openVisualEditor("draft");
		click(v, top(part(v, names(v).get(0))));
		editProperty("Name", "Product");
		assertEquals(Arrays.asList("draft:Product"), names(v));
		Tree tree = activateProperty("Namespace");
		// Selecting shop is done without waiting, because applying it opens the "Name conflict"
		// message.
		async(() -> {
			CCombo combo = child(tree, CCombo.class);
			combo.select(combo.indexOf("shop"));
			combo.notifyListeners(SWT.DefaultSelection, new Event());
		});
		press(shell("Name conflict"), "OK");
		// the combo applies its value again when the message takes its focus: each message is answered
		until("the last message", () -> {
			Shell again = find("Name conflict");
			if (again != null)
				press(again, "OK");
			return again == null;
		});
		// The refused move leaves the CTS in draft under its new name.
		assertEquals(Arrays.asList("draft:Product"), names(v));
	}

	@Test
	public void saveCreatesNewCTSs() throws Exception {
		GraphicalViewer v = openVisualEditor("draft");
		String first = names(v).get(0);
		tool(v, "CTS");
		click(v, new Point(10, 200));
		String second = names(v).get(1);
		link(v, second, first, "draft:FirstRef");
		tool(v, "Mixin");
		click(v, top(part(v, second)));
		click(v, top(part(v, first)));
		// Saving runs as jobs, and all of them are waited for before the repository is queried.
		command("org.eclipse.ui.file.save");
		waitJobs();
		assertNull(find("Create models failed"));
		// Both new CTSs, the mixin, the feature and the new link type must exist in the repository
		// afterward.
		assertTrue(client().listCTS("draft").containsAll(Arrays.asList(qname(first), qname(second))));
		assertEquals(Arrays.asList(qname(first)), client().getCTS(qname(second)).listMixins());
		assertTrue(client().getCTS(qname(first)).getFeaturesMap().get(qname(first)).containsKey("newFeature"));
		assertTrue(client().listFeatureType("draft").contains(qname("draft:FirstRef")));
		assertFalse(ui(() -> page().getActiveEditor().isDirty()));
		// The DATA tree under draft now lists the second CTS by its local name.
		assertTrue(labels(DATA, "localhost", "draft").contains(qname(second).getName()));
		// a second save in the same editor creates only what is new since the first
		tool(v, "CTS");
		// (10, 400) is another click position for a third box, used by the second save.
		click(v, new Point(10, 400));
		String third = names(v).get(2);
		command("org.eclipse.ui.file.save");
		waitJobs();
		assertNull(find("Create models failed"));
		assertTrue(client().listCTS("draft").contains(qname(third)));
	}

	@Test
	public void structureDiagramLaysOutNamespaceAndZooms() {
		GraphicalViewer v = openStructureDiagram("shop");
		assertEquals(Arrays.asList("shop:Order", "shop:Product", "shop:RushOrder"), sorted(names(v)));
		assertEquals(1, connections(v, MixinPart.class).size());
		assertEquals(2, connections(v, LinkPart.class).size());
		// The layout is awaited until Product has been moved below the top edge.
		until("the layout", () -> ui(() -> bounds(v, "shop:Product").y > 0));
		Rectangle rush = bounds(v, "shop:RushOrder"), order = bounds(v, "shop:Order"), product = bounds(v, "shop:Product");
		// The laid-out boxes are stacked with RushOrder above Order, and Order above Product,
		// without overlap.
		assertTrue(rush.bottom() <= order.y && order.bottom() <= product.y);
		ZoomManager zoom = ui(() -> (ZoomManager) page().getActiveEditor().getAdapter(ZoomManager.class));
		contextMenu(v, "Zoom In");
		// Zoom In raises the zoom above 1, and Zoom Out returns it to exactly 1 (delta 0).
		assertTrue(ui(zoom::getZoom) > 1);
		contextMenu(v, "Zoom Out");
		assertEquals(1, ui(zoom::getZoom), 0);
	}

	@Test
	public void structureDiagramOfLinkCycleAndMixinChain() {
		GraphicalViewer v = openStructureDiagram("loop");
		// The seed's two-way link between A and B and its chain of two mixins R, Q and P each
		// appear as two connections.
		assertEquals(Arrays.asList("loop:A", "loop:B", "loop:P", "loop:Q", "loop:R"), sorted(names(v)));
		assertEquals(2, connections(v, LinkPart.class).size());
		assertEquals(2, connections(v, MixinPart.class).size());
	}

	@Test
	public void saveImageWritesPicture() throws Exception {
		GraphicalViewer v = openStructureDiagram("shop");
		File file = new File(System.getProperty("java.io.tmpdir"), "udmsdiagram.png");
		// An old file is removed first, so a nonzero length can only come from this run's save.
		file.delete();
		// The image path is handed to the file dialog, the menu entry is chosen without waiting,
		// and the test waits until the file has content.
		DataCases.choose(file, () -> contextMenuLater(v, "Save as image"), () -> file.length() > 0);
		// The pause allows for the file to grow beyond its first nonzero length before it is read.
		Thread.sleep(500);
		ImageData image = new ImageData(file.getPath());
		// The picture must have the width and height of the contents figure.
		Rectangle diagram = ui(() -> ((GraphicalEditPart) v.getContents()).getFigure().getBounds().getCopy());
		assertEquals(diagram.width, image.width);
		assertEquals(diagram.height, image.height);
		file.delete();
	}

	@Test
	public void ctsEditorDiagramPage() {
		// Double-clicking RushOrder in the DATA tree opens the CTS editor.
		doubleClick(DATA, "localhost", "shop", "RushOrder");
		until("the CTS editor", () -> ui(() -> page().getActiveEditor() instanceof CTSEditor));
		FigureCanvas canvas = ui(() -> {
			FormEditor editor = (FormEditor) page().getActiveEditor();
			// The form page with id ctsDiagram is shown, and its first FigureCanvas is found
			// depth-first.
			editor.setActivePage("ctsDiagram");
			return child((Composite) editor.getActivePageInstance().getPartControl(), FigureCanvas.class);
		});
		// The diagram fills in after the page appears, so the test waits until Product's label is
		// drawn.
		until("the diagram", () -> ui(() -> figureLabels(canvas.getContents(), new ArrayList<String>()).contains("shop:Product")));
		List<String> labels = ui(() -> figureLabels(canvas.getContents(), new ArrayList<String>()));
		assertTrue(labels.containsAll(Arrays.asList("shop:RushOrder", "deadline : shop:Text", "shop:Order", "shop:Product")));
		// Two polylines are expected, for RushOrder's mixin of Order and Order's link to Product.
		assertEquals(2, (int) ui(() -> count(canvas.getContents(), PolylineConnection.class)));
	}

	// --- helpers: the editors, their edit parts, and the mouse on a diagram

	private static GraphicalViewer openVisualEditor(String namespace) {
		// The namespace node is selected under the localhost server in the DATA tree, so the menu
		// entry acts on it.
		select(DATA, "localhost", namespace);
		menu(DATA, "Open Visual Editor");
		until("the visual editor", () -> ui(() -> page().getActiveEditor() instanceof CTSGraphicalEditor));
		// The viewer is taken only after the new editor is active, because viewer() reads it from
		// the active editor.
		return viewer();
	}

	private static GraphicalViewer openStructureDiagram(String namespace) {
		select(DATA, "localhost", namespace);
		menu(DATA, "CTS graphical analysis");
		until("the structure diagram", () -> ui(() -> page().getActiveEditor() instanceof CTSStructureGraphicalEditor));
		return viewer();
	}

	private static GraphicalViewer viewer() {
		// The active editor hands out its GraphicalViewer as an adapter.
		return ui(() -> (GraphicalViewer) page().getActiveEditor().getAdapter(GraphicalViewer.class));
	}

	/**
	 * The CTS names are read in the order of the contents part's children. This is creation order
	 * in the tests above, so get(1) is the box added second.
	 */
	private static List<String> names(GraphicalViewer v) {
		return ui(() -> {
			List<String> names = new ArrayList<String>();
			for (Object p : v.getContents().getChildren())
				names.add(((CTSModel) ((EditPart) p).getModel()).getQName().toString());
			return names;
		});
	}

	private static QName qname(String name) {
		// The string is parsed by fromString in the "namespace:name" form used throughout, for
		// example "shop:ItemRef".
		QName q = new QName();
		q.fromString(name);
		return q;
	}

	private static List<String> sorted(List<String> list) {
		// The list is sorted in place in natural order (a null comparator) and returned, so the
		// caller's list changes too.
		list.sort(null);
		return list;
	}

	private static GraphicalEditPart part(GraphicalViewer v, String cts) {
		// The first top-level part whose model QName matches is returned. A missing CTS fails the
		// test with an AssertionError.
		return ui(() -> {
			for (Object p : v.getContents().getChildren())
				if (((CTSModel) ((EditPart) p).getModel()).getQName().toString().equals(cts))
					return (GraphicalEditPart) p;
			throw new AssertionError("no CTS " + cts);
		});
	}

	private static CTSModel model(GraphicalViewer v, String cts) {
		return (CTSModel) part(v, cts).getModel();
	}

	private static List<String> features(GraphicalViewer v, String cts) {
		// Each child figure of the CTS part is taken as a Label whose text reads "name : type".
		return ui(() -> {
			List<String> features = new ArrayList<String>();
			for (Object p : part(v, cts).getChildren())
				features.add(((Label) ((GraphicalEditPart) p).getFigure()).getText());
			return features;
		});
	}

	private static List<ConnectionEditPart> connections(GraphicalViewer v, Class<?> type) {
		// The whole edit part registry is scanned, and only active parts of the given class count.
		// A registered part that is not active is left out.
		return ui(() -> {
			List<ConnectionEditPart> found = new ArrayList<ConnectionEditPart>();
			for (Object p : v.getEditPartRegistry().values())
				if (type.isInstance(p) && ((EditPart) p).isActive())
					found.add((ConnectionEditPart) p);
			return found;
		});
	}

	private static Rectangle bounds(GraphicalViewer v, String cts) {
		// The copy is in the figure's own coordinates and is not converted to canvas coordinates.
		return ui(() -> part(v, cts).getFigure().getBounds().getCopy());
	}

	/** A point on the name of the CTS box or feature, in the canvas's coordinates. */
	private static Point top(GraphicalEditPart part) {
		// The point is made absolute, centered horizontally and placed 8 pixels below the top
		// edge. For example, bounds (40, 20, 100, 60) give (90, 28).
		return ui(() -> {
			Rectangle r = part.getFigure().getBounds().getCopy();
			part.getFigure().translateToAbsolute(r);
			return new Point(r.x + r.width / 2, r.y + 8);
		});
	}

	private static Point center(GraphicalEditPart part) {
		return ui(() -> {
			Rectangle r = part.getFigure().getBounds().getCopy();
			part.getFigure().translateToAbsolute(r);
			return r.getCenter();
		});
	}

	/** Chooses an entry of the palette, as a click on it does. */
	private static void tool(GraphicalViewer v, String label) {
		// Every top-level palette child is cast to PaletteContainer, and the label must match
		// exactly. An unknown label fails with an AssertionError.
		ui(() -> {
			for (Object drawer : v.getEditDomain().getPaletteViewer().getPaletteRoot().getChildren())
				for (Object entry : ((PaletteContainer) drawer).getChildren())
					if (entry instanceof ToolEntry && label.equals(((ToolEntry) entry).getLabel())) {
						v.getEditDomain().getPaletteViewer().setActiveTool((ToolEntry) entry);
						return null;
					}
			throw new AssertionError("no palette entry " + label);
		});
	}

	/** A mouse event on the diagram; a press activates the editor, as the focus it takes does. */
	private static void mouse(GraphicalViewer v, int type, Point p, int state) {
		// A move carries button 0 and the other events carry button 1. The state mask is passed on
		// as given.
		if (type == SWT.MouseDown)
			page().activate(page().getActiveEditor());
		Event e = new Event();
		e.x = p.x;
		e.y = p.y;
		e.button = type == SWT.MouseMove ? 0 : 1;
		e.stateMask = state;
		e.count = 1;
		// The events go straight to the viewer control's listeners, where the GEF tools receive
		// them.
		v.getControl().notifyListeners(type, e);
	}

	private static void click(GraphicalViewer v, Point p) {
		ui(() -> {
			// The move comes first so the active tool knows the target under the pointer before
			// the press. The release carries BUTTON1 in its state, as a real release does.
			mouse(v, SWT.MouseMove, p, 0);
			mouse(v, SWT.MouseDown, p, 0);
			mouse(v, SWT.MouseUp, p, SWT.BUTTON1);
			return null;
		});
	}

	/** A click whose command opens a dialog. */
	private static void clickLater(GraphicalViewer v, Point p) {
		// Only the move is synchronous. Press and release are sent without waiting, so the dialog
		// they open does not block the test.
		ui(() -> {
			mouse(v, SWT.MouseMove, p, 0);
			return null;
		});
		async(() -> {
			mouse(v, SWT.MouseDown, p, 0);
			mouse(v, SWT.MouseUp, p, SWT.BUTTON1);
		});
	}

	private static void drag(GraphicalViewer v, Point from, int dx, int dy) {
		ui(() -> {
			// Ten intermediate moves carry BUTTON1 before the release, so the drag threshold is
			// passed. With dx = 150 the steps are 15, 30 and so on up to 150, and with dx = 15,
			// integer division gives 1, 3, 4, 6 and so on up to 15.
			mouse(v, SWT.MouseMove, from, 0);
			mouse(v, SWT.MouseDown, from, 0);
			for (int i = 1; i <= 10; i++)
				mouse(v, SWT.MouseMove, from.getTranslated(dx * i / 10, dy * i / 10), SWT.BUTTON1);
			// The release is sent at the exact end point, whatever the rounding of the steps.
			mouse(v, SWT.MouseUp, from.getTranslated(dx, dy), SWT.BUTTON1);
			return null;
		});
	}

	private static MenuItem menuItem(GraphicalViewer v, String label) {
		return ui(() -> {
			// Firing Show lets the menu's listeners fill in the current entries before they are
			// read.
			v.getControl().getMenu().notifyListeners(SWT.Show, new Event());
			for (MenuItem i : v.getControl().getMenu().getItems())
				if (i.getText().replace("&", "").startsWith(label))
					return i;
			throw new AssertionError("no menu entry " + label);
		});
	}

	private static void contextMenu(GraphicalViewer v, String label) {
		MenuItem item = menuItem(v, label);
		// The item is selected without waiting, because an entry may open a dialog.
		async(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	/** Chooses a context menu entry that opens a native dialog: no wait for its end. */
	private static void contextMenuLater(GraphicalViewer v, String label) {
		MenuItem item = menuItem(v, label);
		// Display.asyncExec returns at once, so the test can go on to answer the file dialog.
		v.getControl().getDisplay().asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	/** Clicks the value of the property with that name in the Properties view, as a user does to edit it. */
	private static Tree activateProperty(String name) {
		// The Properties view's current page control is its Tree. The test waits until a row with
		// that name appears.
		Tree tree = ui(() -> (Tree) ((PageBookView) page().findView(IPageLayout.ID_PROP_SHEET)).getCurrentPage().getControl());
		until("the property " + name, () -> ui(() -> row(tree, name) != null));
		ui(() -> {
			// The press goes to the center of column 1, the value cell, which opens the cell
			// editor.
			Rectangle cell = new Rectangle(row(tree, name).getBounds(1));
			Event e = new Event();
			e.x = cell.getCenter().x;
			e.y = cell.getCenter().y;
			e.button = 1;
			tree.notifyListeners(SWT.MouseDown, e);
			return null;
		});
		return tree;
	}

	private static TreeItem row(Tree tree, String name) {
		// Only top-level rows are searched, by their column 0 text. null means no such row.
		for (TreeItem t : tree.getItems())
			if (t.getText(0).equals(name))
				return t;
		return null;
	}

	/** Types a value into the cell editor of the property with that name. */
	private static void editProperty(String name, String value) {
		Tree tree = activateProperty(name);
		ui(() -> {
			// The value is set in the open Text cell editor, and DefaultSelection commits it as
			// Enter does.
			Text editor = child(tree, Text.class);
			editor.setText(value);
			editor.notifyListeners(SWT.DefaultSelection, new Event());
			return null;
		});
	}

	/** Selects the row with that text in a table of a dialog, as a click does. */
	private static void selectRow(Table table, String text) {
		ui(() -> {
			// If several rows match, the last one stays selected. With no match and no earlier
			// selection, getSelection()[0] throws.
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getText().equals(text))
					table.setSelection(i);
			Event e = new Event();
			e.item = table.getSelection()[0];
			table.notifyListeners(SWT.Selection, e);
			return null;
		});
	}

	private static <W> W child(Composite parent, Class<W> type) {
		// The search is depth-first in child order and returns the first control of the type, or
		// null.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Composite && child((Composite) c, type) != null)
				return child((Composite) c, type);
		}
		return null;
	}

	private static List<String> figureLabels(IFigure figure, List<String> found) {
		// Labels are collected in preorder, the figure itself before its descendants.
		if (figure instanceof Label)
			found.add(((Label) figure).getText());
		for (Object child : figure.getChildren())
			figureLabels((IFigure) child, found);
		return found;
	}

	private static int count(IFigure figure, Class<?> type) {
		// The figure itself counts when it is of the type, and its descendants are added
		// recursively.
		int n = type.isInstance(figure) ? 1 : 0;
		for (Object child : figure.getChildren())
			n += count((IFigure) child, type);
		return n;
	}
}

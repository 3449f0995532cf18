package udms.tools.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;

import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.node.Node;
import udms.tools.gui.util.nls.Messages;

/**
 * Drives the workbench from a *Cases test (which runs in a non-UI thread). Waits give up after 30 s with an AssertionError.
 * <ul>
 * <li>ui(f): runs f on the UI thread, returns its value; async(r): runs r on the UI thread without waiting for its end
 * (for what opens a modal dialog), then waits until it has started or its dialog is shown.</li>
 * <li>shell(title): waits for a visible shell whose title contains title; find(title): that shell now, or null.</li>
 * <li>widget(parent, type, index): the index-th visible widget of that type (Text, Combo, Button, Label, ...) under parent,
 * depth first; widget(parent, type, label): the first one at or after the Label, Button or Group with that text.</li>
 * <li>setText(control, text): types into a Text or Combo (a Combo also gets a selection event); texts(parent): the texts
 * of the visible Labels and Texts, one a line (messages); press(parent, label): presses the enabled button with that
 * text (a check box toggles, a radio button is selected), asynchronously.</li>
 * <li>login(user, password): fills the login dialog for server localhost and connects; for a new server it fills and
 * confirms the Setting dialog on the way.</li>
 * <li>labels(viewId, path...): the names of the nodes below the node at that path of names in a navigator view (DATA or
 * PLUGIN; top level for no path); select(viewId, path...): activates the view and selects that node;
 * doubleClick(viewId, path...); command(id): executes a command on the selection, asynchronously; menu(viewId): the
 * entries of the selection's context menu; menu(viewId, label): chooses one, asynchronously.</li>
 * <li>waitJobs(): waits until no job has run for 0.5 s and the UI has handled what was queued (not while a job waits
 * for a dialog: wait for the dialog's shell then); until(what, condition): waits for a condition.</li>
 * <li>client(): a connection (admin/123) to the back-end stand-in on the run's store, to seed it or check it.</li>
 * <li>page(), editor(): the window's page and its active editor (on the UI thread); sleep(ms).</li>
 * </ul>
 */
public class GuiDriver {
	public static final String DATA = "udms.tools.gui.navigator.DataNavigatorView";
	public static final String PLUGIN = "udms.tools.gui.navigator.PluginNavigatorView";
	private static final long TIMEOUT = 30000;
	static Thread uiThread;
	private static Display display;

	/**
	 * result[0] holds the value and result[1] what f threw. Errors and runtime exceptions reach
	 * the test thread unchanged, so a failed assertion keeps its message; checked ones are
	 * wrapped.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T ui(Callable<T> f) {
		Object[] result = new Object[2];
		display().syncExec(() -> {
			try {
				result[0] = f.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		if (result[1] instanceof Error)
			throw (Error) result[1];
		if (result[1] instanceof RuntimeException)
			throw (RuntimeException) result[1];
		if (result[1] != null)
			throw new RuntimeException((Throwable) result[1]);
		return (T) result[0];
	}

	/**
	 * The synchronous call queues behind r. If r opens a modal dialog, its nested event loop runs
	 * that call, so this returns while the dialog is open.
	 */
	public static void async(Runnable r) {
		display().asyncExec(r);
		ui(() -> null);
	}

	/**
	 * The condition runs on the calling thread, every 100 ms, until it holds or 30 s have passed.
	 */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			sleep(100);
		}
	}

	public static Shell shell(String title) {
		until("shell " + title, () -> find(title) != null);
		return find(title);
	}

	public static Shell find(String title) {
		return ui(() -> {
			// Only visible shells count, matched by part of their title.
			for (Shell s : display().getShells())
				if (s.isVisible() && s.getText().contains(title))
					return s;
			return null;
		});
	}

	/**
	 * Counts visible widgets depth first; too high an index throws.
	 */
	public static <W extends Control> W widget(Composite parent, Class<W> type, int index) {
		return ui(() -> controls(parent, type, new ArrayList<W>()).get(index));
	}

	public static <W extends Control> W widget(Composite parent, Class<W> type, String label) {
		return ui(() -> {
			List<Control> all = controls(parent, Control.class, new ArrayList<Control>());
			// The search starts at the labelled control itself, so a Button is found by its own
			// text. widget(dialog, Text.class, "Name:") returns the first Text after the "Name:"
			// Label.
			for (int i = 0; i < all.size(); i++)
				if (label.equals(text(all.get(i))))
					for (int j = i; j < all.size(); j++)
						if (type.isInstance(all.get(j)))
							return type.cast(all.get(j));
			throw new AssertionError("no " + type.getSimpleName() + " at " + label);
		});
	}

	public static void setText(Control control, String text) {
		ui(() -> {
			if (control instanceof Combo) {
				((Combo) control).setText(text);
				// The Selection event lets listeners pick up the typed text. Anything other than a
				// Combo is cast to Text.
				control.notifyListeners(SWT.Selection, new Event());
			} else {
				((Text) control).setText(text);
			}
			return null;
		});
	}

	public static String texts(Composite parent) {
		return ui(() -> {
			StringBuilder b = new StringBuilder();
			for (Control c : controls(parent, Control.class, new ArrayList<Control>()))
				if (c instanceof Label || c instanceof Text)
					b.append(c instanceof Text ? ((Text) c).getText() : text(c)).append('\n');
			return b.toString();
		});
	}

	public static void press(Composite parent, String label) {
		Button b = widget(parent, Button.class, label);
		if (!ui(b::isEnabled))
			throw new AssertionError(label + " is disabled");
		async(() -> {
			if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
				b.setSelection((b.getStyle() & SWT.RADIO) != 0 || !b.getSelection());
			b.notifyListeners(SWT.Selection, new Event());
		});
	}

	public static void login(String user, String password) {
		Shell login = shell(Messages.LoginDialog_title);
		setText(widget(login, Combo.class, Messages.LoginDialog_lblServer), "localhost");
		setText(widget(login, Text.class, Messages.LoginDialog_lblUserID), user);
		setText(widget(login, Text.class, Messages.LoginDialog_lblPassword), password);
		press(login, Messages.LoginDialog_connectLabel);
		// This is checked right after the press has started; a Setting dialog it opens is shown by
		// then, so no wait is needed.
		Shell setting = find("Setting");
		if (setting != null) {
			setText(widget(setting, Text.class, 3), "localhost");
			setText(widget(setting, Text.class, 5), "hdfs://localhost:9000");
			press(setting, "OK");
			// Connect is pressed again once the Setting dialog is confirmed.
			press(login, Messages.LoginDialog_connectLabel);
		}
	}

	public static List<String> labels(String viewId, String... path) {
		return ui(() -> {
			CommonViewer v = viewer(viewId);
			List<String> names = new ArrayList<String>();
			for (TreeItem i : path.length == 0 ? v.getTree().getItems() : expand(v, item(v, path)))
				names.add(name(i));
			return names;
		});
	}

	public static void select(String viewId, String... path) {
		ui(() -> {
			IWorkbenchPage page = page();
			page.activate(page.findView(viewId));
			CommonViewer v = viewer(viewId);
			v.setSelection(new StructuredSelection(item(v, path).getData()), true);
			return null;
		});
	}

	public static void doubleClick(String viewId, String... path) {
		select(viewId, path);
		TreeItem item = ui(() -> item(viewer(viewId), path));
		// DefaultSelection with the item is what a double-click sends; posted, since it may open
		// an editor or a dialog.
		async(() -> {
			Event e = new Event();
			e.item = item;
			item.getParent().notifyListeners(SWT.DefaultSelection, e);
		});
	}

	public static void command(String id) {
		async(() -> {
			try {
				PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static List<String> menu(String viewId) {
		return ui(() -> {
			List<String> labels = new ArrayList<String>();
			for (MenuItem i : showMenu(viewId).getItems())
				if ((i.getStyle() & SWT.SEPARATOR) == 0)
					labels.add(text(i));
			return labels;
		});
	}

	public static void menu(String viewId, String label) {
		MenuItem item = ui(() -> {
			for (MenuItem i : showMenu(viewId).getItems())
				if (label.equals(text(i)))
					return i;
			throw new AssertionError("no menu entry " + label);
		});
		async(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	public static void waitJobs() {
		long end = System.currentTimeMillis() + TIMEOUT;
		// Five idle polls in a row, about 0.5 s, are needed; a busy poll resets the count. Each
		// round also lets the UI thread handle what was queued.
		for (int idle = 0; idle < 5;) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("jobs still running: " + Arrays.toString(Job.getJobManager().find(null)));
			sleep(100);
			ui(() -> null);
			idle = Job.getJobManager().isIdle() ? idle + 1 : 0;
		}
	}

	public static UDMSClient client() {
		try {
			// Each call makes a new connection.
			return new UDMSClient("admin", "123");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	public static IEditorPart editor() {
		return page().getActiveEditor();
	}

	private static Display display() {
		if (display == null)
			until("the display", () -> {
				try {
					Display d = Display.findDisplay(uiThread);
					d.syncExec(() -> display = d);
				} catch (RuntimeException e) { // none yet, or not fully made
				}
				return display != null;
			});
		return display;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static <W> List<W> controls(Control c, Class<W> type, List<W> found) {
		// A hidden control hides everything under it. Order is pre-order, depth first.
		if (c.getVisible()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				for (Control child : ((Composite) c).getChildren())
					controls(child, type, found);
		}
		return found;
	}

	private static String text(Object o) {
		String text = o instanceof Label ? ((Label) o).getText() : o instanceof Button ? ((Button) o).getText()
				: o instanceof Group ? ((Group) o).getText() : o instanceof MenuItem ? ((MenuItem) o).getText().split("\t")[0] : null;
		return text == null ? null : text.replace("&", "");
	}

	private static CommonViewer viewer(String viewId) {
		return ((CommonNavigator) page().findView(viewId)).getCommonViewer();
	}

	private static Menu showMenu(String viewId) {
		Menu menu = viewer(viewId).getTree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	private static TreeItem item(CommonViewer v, String... path) {
		TreeItem item = null;
		for (String name : path) {
			// Each step expands the item found before it; the last item with that name wins.
			TreeItem[] items = item == null ? v.getTree().getItems() : expand(v, item);
			item = null;
			for (TreeItem i : items)
				if (name.equals(name(i)))
					item = i;
			if (item == null)
				throw new AssertionError("no node " + name + " on the path " + Arrays.toString(path));
		}
		return item;
	}

	private static TreeItem[] expand(CommonViewer v, TreeItem item) {
		// Expanding makes the child items, which the tree creates lazily.
		v.expandToLevel(item.getData(), 1);
		return item.getItems();
	}

	private static String name(TreeItem i) {
		// For a Node, its model name is used rather than the item's text.
		return i.getData() instanceof Node ? ((Node) i.getData()).getName() : i.getText();
	}
}

/*
 * Sets the query editor preferences through the real Preferences dialog, then checks them both in
 * the preference store and in a query editor opened afterwards. openPreferences finds Window >
 * Preferences in the workbench menu bar and waits until the page tree is filled. page walks that
 * tree by label to select a page, and choose selects a table row. Every widget access runs inside
 * ui(), and events are sent with notifyListeners so the dialog's own listeners react as they would
 * to a click.
 */
package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static udms.tools.gui.GuiDriver.*;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import udms.tools.gui.dialog.preferences.PreferenceConstants;

/**
 * The query editor's preference pages (Window > Preferences > Query Editor, Syntax Coloring, Content Assist): what
 * they store is applied to the query editors opened afterwards.
 */
public class PreferenceCases {

	@Test
	public void preferences() throws Exception {
		Shell prefs = openPreferences();
		page(prefs, "Query Editor");
		assertTrue(texts(prefs).contains("Expand the tree to edit preferences for a specific feature."));

		page(prefs, "Query Editor", "Syntax Coloring");
		Table elements = widget(prefs, Table.class, 0);
		// Rows are addressed by index, so rows 0 and 1 must stay keyword and string in the Syntax
		// Coloring table's order.
		choose(elements, 0); // keyword
		press(prefs, "Bold");
		choose(elements, 1); // string
		press(prefs, "Enable");
		page(prefs, "Query Editor", "Content Assist");
		press(prefs, "Enable auto Activation");
		setText(widget(prefs, Text.class, "Auto activation delay:"), "500");
		press(prefs, "Apply and Close");
		waitJobs();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		assertTrue(store.getBoolean(PreferenceConstants.KEYWORD_BOLD));
		// The presses of Enable and Enable auto Activation are expected to leave both keys false
		// in the store.
		assertFalse(store.getBoolean(PreferenceConstants.STRING_ENABLE));
		assertFalse(store.getBoolean(PreferenceConstants.ENABLE_CONTENT_ASSIST));
		assertEquals(500, store.getInt(PreferenceConstants.ACTIVATION_DELAY));

		Composite editor = QueryEditorCases.open();
		StyledText text = widget(editor, StyledText.class, 0);
		QueryEditorCases.type(text, "sel");
		// The sleep outlasts the 500 ms activation delay set above, so an empty proposal list
		// means content assist stayed off, not that it had not fired yet.
		Thread.sleep(1500);
		assertTrue(QueryEditorCases.proposals().isEmpty());
		ui(() -> {
			text.setText("select * from Media:Item where title = 'b'");
			return null;
		});
		// Offset 0 is the s of select, a keyword, so its style range carries the bold set on the
		// keyword row.
		assertEquals(SWT.BOLD, (int) ui(() -> text.getStyleRangeAtOffset(0).fontStyle));
		// With string colouring switched off, the literal 'b' is drawn in black.
		assertEquals(new RGB(0, 0, 0), QueryEditorCases.color(text, "'b'"));
		DataCases.closeEditors();
	}

	/** Window > Preferences... */
	static Shell openPreferences() {
		MenuItem item = ui(() -> {
			// Only the first workbench window is searched, and labels are compared with their &
			// mnemonic markers removed.
			Menu bar = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getMenuBar();
			for (MenuItem window : bar.getItems())
				if (window.getText().replace("&", "").equals("Window")) {
					// A Show event lets the Window menu fill its items before they are searched.
					window.getMenu().notifyListeners(SWT.Show, new Event());
					for (MenuItem i : window.getMenu().getItems())
						if (i.getText().replace("&", "").startsWith("Preferences"))
							return i;
				}
			throw new AssertionError("no Window > Preferences");
		});
		// The selection is sent asynchronously because the Preferences dialog is modal, so a
		// synchronous call would not return until the dialog closed.
		async(() -> item.notifyListeners(SWT.Selection, new Event()));
		Shell prefs = shell("Preferences");
		// The tree may not exist yet; in that case widget throws IndexOutOfBoundsException, which
		// counts as not ready, and until polls again.
		until("the preference tree", () -> {
			try {
				return ui(() -> widget(prefs, Tree.class, 0).getItemCount() > 0);
			} catch (IndexOutOfBoundsException e) { // not made yet
				return false;
			}
		});
		return prefs;
	}

	/** Shows the preference page at that path of the tree. */
	static void page(Shell prefs, String... path) {
		Tree tree = widget(prefs, Tree.class, 0);
		ui(() -> {
			TreeItem item = null;
			// Each step first expands the item found so far, sending SWT.Expand so lazily made
			// children are filled, then matches the next label among its children. A name that
			// matches nothing leaves item at the level above, and a label that appears twice
			// selects the last match.
			for (String name : path) {
				if (item != null) {
					Event e = new Event();
					e.item = item;
					tree.notifyListeners(SWT.Expand, e);
					item.setExpanded(true);
				}
				for (TreeItem i : item == null ? tree.getItems() : item.getItems())
					if (i.getText().equals(name))
						item = i;
			}
			tree.setSelection(item);
			Event e = new Event();
			e.item = item;
			tree.notifyListeners(SWT.Selection, e);
			return null;
		});
	}

	/** Selects a row of the table as a click does. */
	static void choose(Table table, int row) {
		ui(() -> {
			table.setSelection(row);
			Event e = new Event();
			// The event carries the row as its item, so listeners reading e.item see which element
			// was chosen.
			e.item = table.getItem(row);
			table.notifyListeners(SWT.Selection, e);
			return null;
		});
	}
}

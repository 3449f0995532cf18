package udms.tools.gui;

import static org.junit.Assert.assertEquals;
import static udms.tools.gui.GuiDriver.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.Test;

import udms.tools.gui.editor.CMDEditorPart;

/**
 * The query editor (New Query on the connection): UL typed with content assist and keyword colouring from
 * gui_config/KeyWords.xml, run with Execute; a query's CDSs in a result table, each statement's status in the message
 * table.
 */
public class QueryEditorCases {

	@Test
	public void queryEditor() throws Exception {
		// The row 'a' is the only one the script's select returns, because the script inserts 'b'
		// only after that select.
		client().createStatement().executeUpdate("insert into Media:Item (title, num) values ('a', 1)");
		Composite editor = open();
		StyledText text = widget(editor, StyledText.class, 0);
		// a chosen keyword, namespace or CTS leaves the caret after it, before the text that follows
		ui(() -> {
			// The text after the caret is set first, so each accepted proposal is checked to go in
			// mid-text and leave that text as it was.
			text.setText(" * from Me where num < 3");
			return null;
		});
		type(text, "sel");
		// Proposals pop up asynchronously, so the case polls for them instead of reading them at
		// once.
		until("the proposals", () -> proposals().contains("select"));
		accept(text, "select", " * from Me where num < 3");
		ui(() -> {
			// With the caret before " where", typing "d" makes the prefix "Med", which offers the
			// namespace Media.
			text.setCaretOffset(text.getText().indexOf(" where"));
			return null;
		});
		type(text, "d");
		until("the namespace", () -> proposals().contains("Media"));
		accept(text, "select * from Media", " where num < 3");
		type(text, ":I");
		until("the CTS", () -> proposals().contains("Item"));
		accept(text, "select * from Media:Item", " where num < 3");

		ui(() -> {
			// One statement per line; Execute runs them all, and a failing one does not stop those
			// after it.
			text.setText(String.join(text.getLineDelimiter(), "use Media", "select * from Media:Item where num < 3",
					"insert into Item (title, num) values ('b', 2)", "show Media:Nope", "list cts", "delete cts Media:Nope"));
			return null;
		});
		// select is expected in blue and a quoted literal in purple.
		assertEquals(new RGB(0, 0, 255), color(text, "select"));
		assertEquals(new RGB(128, 0, 128), color(text, "'b'"));
		execute();
		// Each message row reads status|message|statement, in the order of the statements.
		assertEquals(Arrays.asList("SUCCESS|0 row(s) affected|use Media", "SUCCESS|Query succeeded|select * from Media:Item where num < 3",
				"SUCCESS|1 row(s) affected|insert into Item (title, num) values ('b', 2)", "FAIL|CTS Media:Nope does not exist|show Media:Nope",
				"SUCCESS|Show Success|list cts", "FAIL|CTS Media:Nope does not exist|delete cts Media:Nope"), rows(widget(editor, Table.class, 1)));
		// a failed command has no result tab, and the tabs after it are shown
		assertEquals(Arrays.asList("ResultSet 1", "ShowResult 3"), ui(() -> {
			List<String> tabs = new ArrayList<String>();
			for (TabItem t : widget(editor, TabFolder.class, 0).getItems())
				tabs.add(t.getText());
			return tabs;
		}));
		assertEquals(Arrays.asList("Media:Item:1|a|1"), rows(widget(editor, Table.class, 0)));
		assertEquals(1, client().createStatement().executeQuery("select * from Media:Item where title = 'b'").getResultSize());
		// false closes without asking to save, so no dialog is left for the next case.
		ui(() -> page().closeAllEditors(false));
	}

	/** Opens a query editor on the connection; returns its page. */
	static Composite open() {
		select(DATA, "localhost");
		menu(DATA, "New Query");
		// The editor opens asynchronously; waitJobs then lets the connection's jobs finish before
		// its page is read.
		until("the query editor", () -> ui(() -> editor() instanceof CMDEditorPart));
		waitJobs();
		return ui(() -> (Composite) ((FormEditor) editor()).getActivePageInstance().getPartControl());
	}

	/** Accepts the proposal chosen in the content assist, as a double click on it does: the caret then stands between before and after. */
	static void accept(StyledText text, String before, String after) {
		ui(() -> {
			// The content assist popup is a visible shell whose first child is the proposal table.
			// DefaultSelection is the event a double click sends.
			for (Shell s : Display.getCurrent().getShells())
				if (s.isVisible() && s.getChildren().length > 0 && s.getChildren()[0] instanceof Table)
					s.getChildren()[0].notifyListeners(SWT.DefaultSelection, new Event());
			return null;
		});
		until(before + after, () -> ui(() -> text.getText().equals(before + after)));
		assertEquals(before.length(), (int) ui(text::getCaretOffset));
	}

	/** Types into the control as a user does, key by key, in the active workbench window. */
	static void type(Control control, String keys) {
		Display d = ui(() -> {
			// The shell is forced active and the control focused, so the keys posted to the
			// display reach this control.
			control.getShell().forceActive();
			control.setFocus();
			return control.getDisplay();
		});
		for (char c : keys.toCharArray())
			DataCases.key(d, 0, c);
	}

	/** The labels of the content assist's proposals now shown, or none. */
	static List<String> proposals() {
		return ui(() -> {
			for (Shell s : Display.getCurrent().getShells())
				if (s.isVisible() && s.getChildren().length > 0 && s.getChildren()[0] instanceof Table)
					return rows((Table) s.getChildren()[0]);
			return new ArrayList<String>();
		});
	}

	/**
	 * This is the colour at the first occurrence of word, so the word must be in the text and
	 * styled.
	 */
	static RGB color(StyledText text, String word) {
		return ui(() -> text.getStyleRangeAtOffset(text.getText().indexOf(word)).foreground.getRGB());
	}

	/** Presses Execute on the workbench tool bar, then waits for the statements' results. */
	static void execute() {
		DataCases.tool(ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell()), "Execute Command");
	}

	/** The rows of the table, their cells joined by |. */
	static List<String> rows(Table table) {
		return ui(() -> {
			List<String> rows = new ArrayList<String>();
			for (TableItem i : table.getItems()) {
				List<String> cells = new ArrayList<String>();
				// A table without columns still has one text per item, at index 0, as in the
				// proposal list.
				for (int c = 0; c < Math.max(1, table.getColumnCount()); c++)
					cells.add(i.getText(c));
				rows.add(String.join("|", cells));
			}
			return rows;
		});
	}
}

/*
 * Free-text editing for CDSBean table cells, with the typed text checked against the column's
 * declared type before it is stored. Column 0 shows the bean's ID, and columns from 1 upward map
 * to bean value index column minus one. Edits to column 0 are not written back, but the whole
 * viewer is still refreshed after every accepted edit.
 */
package udms.tools.gui.editor.cdscontainer.editsupport;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import udms.tools.gui.model.bean.CDSBean;
import udms.tools.gui.util.ExceptionHelper;
import udms.tools.gui.util.InputChecker;

public class TextEditingSupport extends EditingSupport {

	private TableViewer cdsTableViewer;
	private int columnIndex;
	private String valueType;

	public TextEditingSupport(TableViewer cdsTableViewer, int columnIndex,
			String valueType) {
		super(cdsTableViewer);
		this.cdsTableViewer = cdsTableViewer;
		this.columnIndex = columnIndex;
		this.valueType = valueType;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new TextCellEditor(cdsTableViewer.getTable());
	}

	@Override
	protected void setValue(Object element, Object value) {
		String str = (String) value;
		// Null or empty text skips every type check and is stored as is, so a cell of any type can
		// be cleared.
		if (str != null && !str.isEmpty()) {
			// Type names are compared ignoring case, and "String" or an unknown type passes
			// unchecked. The checkers' return values are ignored, so only an exception thrown by
			// one of them stops the write.
			try {
				if (valueType.equalsIgnoreCase("String")) {
				}
				if (valueType.equalsIgnoreCase("Integer")) {
					InputChecker.isInteger(str);
				}
				if (valueType.equalsIgnoreCase("Double")) {
					InputChecker.isDouble(str);
				}
				if (valueType.equalsIgnoreCase("Decimal")) {
					InputChecker.isDecimal(str);
				}
				if (valueType.equalsIgnoreCase("URI")) {
					InputChecker.isURI(str);
				}
				if (valueType.equalsIgnoreCase("Date")) {
					InputChecker.isDate(str);
				}
				if (valueType.equalsIgnoreCase("DateTime")) {
					InputChecker.isDateTime(str);
				}
			} catch (Exception e) {
				// A failed check is reported through ExceptionHelper, and the method returns
				// before the bean or the viewer is touched.
				ExceptionHelper.openError("Set value failed", e);
				return;
			}
		}
		CDSBean cds = (CDSBean) element;
		// Column 0 holds the ID, which this editor never writes.
		if (columnIndex >= 1) {
			cds.setValue(columnIndex - 1, (String) value);
		}
		cdsTableViewer.refresh();
	}

	@Override
	protected Object getValue(Object element) {
		CDSBean cds = (CDSBean) element;
		if (columnIndex >= 1) {
			return cds.getValue(columnIndex - 1);
		}
		return cds.getID();
	}

}

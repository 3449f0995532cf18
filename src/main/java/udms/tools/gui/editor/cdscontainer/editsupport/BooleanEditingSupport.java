/*
 * Edits a boolean column of a table of CDSBean rows through a drop-down holding "true" and
 * "false". The viewer column index is one past the bean's value index, so column 1 reads and
 * writes bean value 0.
 */
package udms.tools.gui.editor.cdscontainer.editsupport;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

import udms.tools.gui.model.bean.CDSBean;

public class BooleanEditingSupport extends EditingSupport {

	private TableViewer cdsTableViewer;
	private int columnIndex;

	public BooleanEditingSupport(TableViewer cdsTableViewer, int columnIndex) {
		super(cdsTableViewer);
		this.cdsTableViewer = cdsTableViewer;
		this.columnIndex = columnIndex;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new ComboBoxCellEditor(cdsTableViewer.getTable(), bools);
	}

	@Override
	protected Object getValue(Object element) {
		CDSBean cds = (CDSBean) element;
		// Maps the stored text to a combo index ignoring case, e.g. "TRUE" gives 0 and "False"
		// gives 1. Any other text, null included, gives -1.
		return getIndex(cds.getValue(columnIndex - 1));
	}

	@Override
	protected void setValue(Object element, Object value) {
		CDSBean cds = (CDSBean) element;
		int i = (Integer) value;
		// A negative index means no item was chosen, so the bean is left unchanged and the viewer
		// is not refreshed.
		if (i < 0)
			return;
		cds.setValue(columnIndex - 1, bools[i]);
		cdsTableViewer.refresh();
	}

	/**
	 * Order matters: index 0 is "true" and index 1 is "false". The combo items, getIndex and
	 * setValue all rely on this order.
	 */
	private String[] bools = { "true", "false" };

	private int getIndex(String bool) {
		for (int i = 0; i < bools.length; i++) {
			if (bools[i].equalsIgnoreCase(bool)) {
				return i;
			}
		}
		return -1;
	}

}

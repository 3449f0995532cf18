/*
 * Editing support for a blob column: every cell is editable and opens a BlobCellEditor built from
 * the shared ResultSetBean, the table viewer and the column index. getValue returns null and
 * setValue does nothing, so no value passes between the cell and that editor through this class.
 */
package udms.tools.gui.editor.cdscontainer.editsupport;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

import udms.tools.gui.model.util.ResultSetBean;

public class BlobEditingSupport extends EditingSupport {

	private int index;
	private ResultSetBean selectResult;
	private TableViewer cdsTableViewer;

	public BlobEditingSupport(ResultSetBean selectResult,
			TableViewer cdsTableViewer, int index) {
		super(cdsTableViewer);
		this.index = index;
		this.selectResult = selectResult;
		this.cdsTableViewer = cdsTableViewer;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		// A new cell editor is built on each edit request, and each one receives the same result
		// bean, viewer and column index.
		return new BlobCellEditor(selectResult, cdsTableViewer, index);
	}

	@Override
	protected Object getValue(Object element) {
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
	}

}

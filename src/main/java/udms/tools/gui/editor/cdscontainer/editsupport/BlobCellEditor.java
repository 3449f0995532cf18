/*
 * Opens a blob cell's value by starting a background download when its dialog button is pressed,
 * instead of showing a dialog. The table's current selection supplies the row bean, and the
 * constructor's result set and column index pick the feature name and the stored file name.
 */
package udms.tools.gui.editor.cdscontainer.editsupport;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import udms.tools.gui.job.GetBlobProgress;
import udms.tools.gui.model.bean.CDSBean;
import udms.tools.gui.model.util.ResultSetBean;

public class BlobCellEditor extends DialogCellEditor {

	private int columnIndex;
	private TableViewer cdsTableViewer;
	private ResultSetBean selectResult;

	public BlobCellEditor(ResultSetBean selectResult, TableViewer cdsTableViewer, int columnIndex) {
		super((Composite) cdsTableViewer.getControl());
		this.cdsTableViewer = cdsTableViewer;
		this.columnIndex = columnIndex;
		this.selectResult = selectResult;
	}

	@Override
	public Object openDialogBox(Control cellEditorWindow) {
		
		// The selection's first element is taken as the row, so with several rows selected only
		// the first is used.
		CDSBean selectedCDS = getSelectedCDS();
		// Feature names and bean values are indexed one below the table column, so table column 3
		// reads entry 2 of each.
		String featureName = selectResult.getFeatureNames().get(columnIndex - 1).toString();
			
		String fileName = selectedCDS.getValue(columnIndex - 1);
		String filePath = getFilePath(fileName);
		GetBlobProgress.startProgress(selectedCDS.getID(), featureName,
				filePath, fileName);

		// Returning null tells the dialog cell editor to leave the cell value as it was.
		return null;
	}

	private CDSBean getSelectedCDS() {
		IStructuredSelection selection = (IStructuredSelection) cdsTableViewer
				.getSelection();
		return (CDSBean) selection.getFirstElement();
	}

	/**
	 * The path is relative, so it resolves against the process's working directory.
	 */
	private String getFilePath(String fileName) {
		return "_TMP_FILE/_TEMP_FILE_BLOB/" + fileName;
	}
}

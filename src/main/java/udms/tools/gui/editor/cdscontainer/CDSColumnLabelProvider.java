/*
 * Supplies the text and icon for one column of a table whose rows are CDSBean objects. Column 0
 * shows the bean's ID, and each later column shows the bean value at index columnIndex - 1.
 */
package udms.tools.gui.editor.cdscontainer;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

import udms.tools.gui.model.bean.CDSBean;
import udms.tools.gui.util.ImageManager;

public class CDSColumnLabelProvider extends ColumnLabelProvider {

	private int columnIndex;
	private List<String> valueTypes;

	public CDSColumnLabelProvider(int columnIndex, List<String> valueTypes) {
		this.columnIndex = columnIndex;
		this.valueTypes = valueTypes;
	}

	@Override
	public String getText(Object element) {
		CDSBean item = (CDSBean) element;
		if (columnIndex == 0) {
			return item.getID();
		} else {
			return item.getValue(columnIndex - 1);
		}
	}

	@Override
	public Image getImage(Object element) {
		if (columnIndex<=0)
			return null;
		// valueTypes is indexed like the bean values, so column 3 checks type 2. The comparison
		// ignores case, so "BLOB" also gets the download icon.
		if (valueTypes.get(columnIndex - 1).equalsIgnoreCase("Blob")) {
			return ImageManager.getImage("icons/download.gif");
		} else {
			return null;
		}
	}
}

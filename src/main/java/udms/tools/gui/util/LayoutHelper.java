/*
 * Shortcuts for building SWT GridLayout and GridData objects, plus a blank label that fills grid
 * cells so later widgets land in the intended columns.
 */
package udms.tools.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LayoutHelper {
	private LayoutHelper() {
	}

	public static GridLayout getGridLayout(int numColumns) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = numColumns;
		return gridLayout;
	}

	public static GridData getFillGridData(int heightHint) {
		// Fills and grabs horizontal space but not vertical space, is top-aligned in one cell, and
		// has a fixed height hint.
		final GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);
		gd.heightHint = heightHint;
		return gd;
	}

	public static Label newPlaceHolder(Composite container, int horizontalSpan) {
		// The empty label takes horizontalSpan columns of the grid.
		Label lblPlaceHolder = new Label(container, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = horizontalSpan;
		lblPlaceHolder.setLayoutData(gd);
		return lblPlaceHolder;
	}
	
	public static GridData getGridData(int minimumWidth) {
		final GridData gd = new GridData();
		gd.minimumWidth = minimumWidth;
		return gd;
	}
}

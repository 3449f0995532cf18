// Stand-in for org.eclipse.ui.internal.DragCursors (Eclipse 3.x workbench, removed in Eclipse 4), called by GEF 3.2's FlyoutPaletteComposite; goes into the org.eclipse.gef fragment.
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	private DragCursors() {
	}

	/** 0 = invalid, 1 = left, 2 = right: the values GEF passes */
	public static Cursor getCursor(int which) {
		int style = which == 1 ? SWT.CURSOR_SIZEW : which == 2 ? SWT.CURSOR_SIZEE : SWT.CURSOR_NO;
		return Display.getCurrent().getSystemCursor(style);
	}
}

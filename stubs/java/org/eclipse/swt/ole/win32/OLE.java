// Stand-in for SWT's org.eclipse.swt.ole.win32.OLE (Windows only): the verb constant VideoDialog_WMPlayer uses.
package org.eclipse.swt.ole.win32;

public final class OLE {

	public static final int OLEIVERB_INPLACEACTIVATE = -5;

	private OLE() {
	}
}

// Stand-in for SWT's org.eclipse.swt.ole.win32.OleClientSite (Windows only): a blank area in the frame; no ActiveX control runs on this platform.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Composite;

public class OleClientSite extends Composite {

	public OleClientSite(Composite parent, int style, String progId) {
		super(parent, style);
	}

	/** Nothing to activate: returns 0 (S_OK) */
	public int doVerb(int verb) {
		return 0;
	}
}

// Stand-in for SWT's org.eclipse.swt.ole.win32.Variant (Windows only): holds a string value.
package org.eclipse.swt.ole.win32;

public class Variant {

	final String string;

	public Variant(String string) {
		this.string = string;
	}
}

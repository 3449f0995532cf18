// Stand-in for SWT's org.eclipse.swt.ole.win32.OleAutomation (Windows only): accepts the calls and keeps the properties set.
package org.eclipse.swt.ole.win32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OleAutomation {

	private final List<String> names = new ArrayList<String>();
	private final Map<Integer, Variant> properties = new HashMap<Integer, Variant>();

	public OleAutomation(OleClientSite clientSite) {
	}

	/** One id per name, the same for the same name */
	public int[] getIDsOfNames(String[] names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			if (!this.names.contains(names[i]))
				this.names.add(names[i]);
			ids[i] = this.names.indexOf(names[i]);
		}
		return ids;
	}

	public boolean setProperty(int dispIdMember, Variant rgvarg) {
		properties.put(dispIdMember, rgvarg);
		return true;
	}

	public void dispose() {
		properties.clear();
	}
}

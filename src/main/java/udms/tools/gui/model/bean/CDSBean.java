/*
 * Holds an ID and an ordered list of string values that grows only through addValue.
 */
package udms.tools.gui.model.bean;

import java.util.ArrayList;
import java.util.List;

public class CDSBean {

	public CDSBean(String ID) {
		this.ID = ID;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * Replaces an existing slot, so index must be below the number of values added.
	 */
	public void setValue(int index, String value) {
		values.set(index, value);
	}

	public String getValue(int index) {
		return values.get(index);
	}

	public void addValue(String value) {
		values.add(value);
	}

	private String ID;

	private List<String> values = new ArrayList<String>();
}

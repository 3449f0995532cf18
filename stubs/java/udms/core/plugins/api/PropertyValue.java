// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.api;

import java.io.Serializable;

/** The value of a plugin property, whether a definition may change it, and its description. */
public class PropertyValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;
	private final boolean modify;
	private final String description;

	public PropertyValue(String value, boolean modify, String description) {
		this.value = value;
		this.modify = modify;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public boolean isModify() {
		return modify;
	}

	public String getDescription() {
		return description;
	}
}

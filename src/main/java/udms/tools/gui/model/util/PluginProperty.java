/*
 * Holds one property of a plugin or definition: its name, value, description, and whether it may
 * be modified. Every field is set only by the constructor.
 */
package udms.tools.gui.model.util;

/**
 * A named property of a plugin or definition.
 */
public class PluginProperty {

	private String name;
	private String value;
	private boolean modify;
	private String description;

	public PluginProperty(String name, String value, boolean modify, String description) {
		this.name = name;
		this.value = value;
		this.modify = modify;
		this.description = description;
	}

	public String getName() {
		return name;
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

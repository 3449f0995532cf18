// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.impl;

import java.io.Serializable;
import java.util.Map;

import udms.core.plugins.api.PropertyValue;
import udms.core.process.model.api.Definition;

/** What analysis and index definitions have in common: a plugin applied to a CTS, with its properties. */
abstract class AbstractDefinition implements Definition, Serializable {
	private static final long serialVersionUID = 1L;
	private final String definitionID;
	private final String pluginName;
	private final String ctsName;
	private final Map<String, PropertyValue> pluginProp;

	AbstractDefinition(String definitionID, String pluginName, String ctsName, Map<String, PropertyValue> pluginProp) {
		this.definitionID = definitionID;
		this.pluginName = pluginName;
		this.ctsName = ctsName;
		this.pluginProp = pluginProp;
	}

	public String getDefinitionID() {
		return definitionID;
	}

	public String getPluginName() {
		return pluginName;
	}

	public String getCTSName() {
		return ctsName;
	}

	public Map<String, PropertyValue> getPluginProp() {
		return pluginProp;
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.impl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import udms.core.plugins.api.PropertyValue;
import udms.core.process.model.api.Definition;

/** An indexer applied to features of a CTS. */
public class IndexDefinition implements Definition, Serializable {
	private static final long serialVersionUID = 1L;
	private final String definitionID;
	private final String pluginName;
	private final String ctsName;
	private final Map<String, PropertyValue> pluginProp;
	private final List<String> inputFeatures;

	public IndexDefinition(String definitionID, String pluginName, String ctsName, Map<String, PropertyValue> pluginProp,
			List<String> inputFeatures) {
		this.definitionID = definitionID;
		this.pluginName = pluginName;
		this.ctsName = ctsName;
		this.pluginProp = pluginProp;
		this.inputFeatures = inputFeatures;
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

	public List<String> getInputFeatures() {
		return inputFeatures;
	}
}

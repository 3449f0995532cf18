// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.impl;

import java.io.Serializable;
import java.util.Map;

import udms.core.plugins.api.PropertyValue;
import udms.core.plugins.api.RunMethod;
import udms.core.process.model.api.Definition;

/** An analyzer applied to a CTS; its feature maps go from plugin feature to CTS feature. */
public class AnalysisDefinition implements Definition, Serializable {
	private static final long serialVersionUID = 1L;
	private final String definitionID;
	private final String pluginName;
	private final String ctsName;
	private final Map<String, PropertyValue> pluginProp;
	private final RunMethod runMethod;
	private final Map<String, String> inputFeatureNameMap;
	private final Map<String, String> outputFeatureNameMap;

	public AnalysisDefinition(String definitionID, String pluginName, String ctsName, Map<String, PropertyValue> pluginProp,
			RunMethod runMethod, Map<String, String> inputFeatureNameMap, Map<String, String> outputFeatureNameMap) {
		this.definitionID = definitionID;
		this.pluginName = pluginName;
		this.ctsName = ctsName;
		this.pluginProp = pluginProp;
		this.runMethod = runMethod;
		this.inputFeatureNameMap = inputFeatureNameMap;
		this.outputFeatureNameMap = outputFeatureNameMap;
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

	public RunMethod getRunMethod() {
		return runMethod;
	}

	public Map<String, String> getInputFeatureNameMap() {
		return inputFeatureNameMap;
	}

	public Map<String, String> getOutputFeatureNameMap() {
		return outputFeatureNameMap;
	}
}

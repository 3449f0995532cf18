// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.impl;

import java.util.Map;

import udms.core.plugins.api.PropertyValue;
import udms.core.plugins.api.RunMethod;

/** An analyzer applied to a CTS; its feature maps go from plugin feature to CTS feature. */
public class AnalysisDefinition extends AbstractDefinition {
	private static final long serialVersionUID = 1L;
	private final RunMethod runMethod;
	private final Map<String, String> inputFeatureNameMap;
	private final Map<String, String> outputFeatureNameMap;

	public AnalysisDefinition(String definitionID, String pluginName, String ctsName, Map<String, PropertyValue> pluginProp,
			RunMethod runMethod, Map<String, String> inputFeatureNameMap, Map<String, String> outputFeatureNameMap) {
		super(definitionID, pluginName, ctsName, pluginProp);
		this.runMethod = runMethod;
		this.inputFeatureNameMap = inputFeatureNameMap;
		this.outputFeatureNameMap = outputFeatureNameMap;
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

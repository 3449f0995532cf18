/*
 * Holds the editable state of an analysis definition. Plugin and CTS data come from
 * DefinitionBean, and this class adds input and output feature name maps and the run method as
 * text. It is filled either from constructor arguments or from an AnalysisDefinition through
 * fromDefinition, which the parent constructor also calls.
 */
package udms.tools.gui.model.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udms.core.process.model.api.Definition;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.repository.api.QName;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.model.util.PluginProperty;

public class AnalysisBean extends DefinitionBean {

	public AnalysisBean(AnalysisDefinition definition) {
		super(definition, DefinitionType.ANALYSIS);
		// The parent constructor already ran fromDefinition, but this class's map field
		// initializers run after it returns and replace both maps with empty ones, so the
		// definition must be read again here.
		fromDefinition(definition);
	}

	public AnalysisBean(String definitionID, String pluginName, QName ctsQName,
			String runMethod, Map<String, String> inputFeatureNameMap,
			Map<String, String> outputFeatureNameMap,
			List<PluginProperty> pluginProperties) {
		super(definitionID, pluginName, ctsQName, pluginProperties,
				DefinitionType.ANALYSIS);
		this.runMethod = runMethod;
		this.inputFeatureNameMap = inputFeatureNameMap;
		this.outputFeatureNameMap = outputFeatureNameMap;
	}

	/**
	 * @return the inputFeatureNameMap
	 */
	public Map<String, String> getInputFeatureNameMap() {
		return inputFeatureNameMap;
	}

	/**
	 * @param inputFeatureNameMap
	 *            the inputFeatureNameMap to set
	 */
	public void setInputFeatureNameMap(Map<String, String> inputFeatureNameMap) {
		this.inputFeatureNameMap = inputFeatureNameMap;
	}

	/**
	 * @return the outputFeatureNameMap
	 */
	public Map<String, String> getOutputFeatureNameMap() {
		return outputFeatureNameMap;
	}

	/**
	 * @param outputFeatureNameMap
	 *            the outputFeatureNameMap to set
	 */
	public void setOutputFeatureNameMap(Map<String, String> outputFeatureNameMap) {
		this.outputFeatureNameMap = outputFeatureNameMap;
	}

	/**
	 * @return the runMethod
	 */
	public String getRunMethod() {
		return runMethod;
	}

	/**
	 * @param runMethod
	 *            the runMethod to set
	 */
	public void setRunMethod(String runMethod) {
		this.runMethod = runMethod;
	}

	@Override
	public void fromDefinition(Definition definition) {
		super.fromDefinition(definition);
		// Any Definition that is not an AnalysisDefinition throws ClassCastException here. Both
		// maps are stored as the definition returns them, and a null run method would throw on
		// toString.
		AnalysisDefinition analysisDefinition = (AnalysisDefinition) definition;
		setInputFeatureNameMap(analysisDefinition.getInputFeatureNameMap());
		setOutputFeatureNameMap(analysisDefinition.getOutputFeatureNameMap());
		setRunMethod(analysisDefinition.getRunMethod().toString());
	}

	private Map<String, String> inputFeatureNameMap = new HashMap<String, String>();

	private Map<String, String> outputFeatureNameMap = new HashMap<String, String>();

	private String runMethod;
}

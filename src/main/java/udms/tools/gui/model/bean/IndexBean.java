/*
 * Adds the list of input feature names of an index definition to DefinitionBean, read either from
 * an IndexDefinition or given directly.
 */
package udms.tools.gui.model.bean;

import java.util.ArrayList;
import java.util.List;

import udms.core.process.model.api.Definition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.QName;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.model.util.PluginProperty;

public class IndexBean extends DefinitionBean {

	public IndexBean(IndexDefinition definition) {
		super(definition, DefinitionType.INDEX);
		// The inputFeatures initializer runs after the parent constructor and resets the list its
		// call to fromDefinition set, so the definition is read again here.
		fromDefinition(definition);
	}

	public IndexBean(String definitionID, String pluginName, QName ctsQName,
			List<String> inputFeatures, List<PluginProperty> pluginProperties) {
		super(definitionID, pluginName, ctsQName, pluginProperties,
				DefinitionType.INDEX);
		setInputFeatures(inputFeatures);
	}

	/**
	 * @return the inputFeatures
	 */
	public List<String> getInputFeatures() {
		return inputFeatures;
	}

	/**
	 * @param inputFeatures
	 *            the inputFeatures to set
	 */
	public void setInputFeatures(List<String> inputFeatures) {
		this.inputFeatures = inputFeatures;
	}

	@Override
	public void fromDefinition(Definition definition) {
		super.fromDefinition(definition);
		// A Definition that is not an IndexDefinition throws ClassCastException here.
		IndexDefinition indexDefinition = (IndexDefinition) definition;
		setInputFeatures(indexDefinition.getInputFeatures());
	}

	private List<String> inputFeatures = new ArrayList<String>();
}

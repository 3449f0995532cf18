// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.impl;

import java.util.List;
import java.util.Map;

import udms.core.plugins.api.PropertyValue;

/** An indexer applied to features of a CTS. */
public class IndexDefinition extends AbstractDefinition {
	private static final long serialVersionUID = 1L;
	private final List<String> inputFeatures;

	public IndexDefinition(String definitionID, String pluginName, String ctsName, Map<String, PropertyValue> pluginProp,
			List<String> inputFeatures) {
		super(definitionID, pluginName, ctsName, pluginProp);
		this.inputFeatures = inputFeatures;
	}

	public List<String> getInputFeatures() {
		return inputFeatures;
	}
}

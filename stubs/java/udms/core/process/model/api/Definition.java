// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.process.model.api;

import java.util.Map;

import udms.core.plugins.api.PropertyValue;

/** A plugin applied to a CTS (stored, not run). */
public interface Definition {
	String getDefinitionID();

	/** The CTS as "namespace:name". */
	String getCTSName();

	String getPluginName();

	Map<String, PropertyValue> getPluginProp();
}

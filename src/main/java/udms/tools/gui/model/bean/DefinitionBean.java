/*
 * Base for the definition beans. It holds a definition's ID, plugin name, target CTS QName, plugin
 * properties and a DefinitionType fixed at construction. Values come either from constructor
 * arguments or from a Definition through fromDefinition, which subclasses override to read their
 * own fields after calling this version.
 */
package udms.tools.gui.model.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import udms.core.plugins.api.PropertyValue;
import udms.core.process.model.api.Definition;
import udms.core.repository.api.QName;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.model.util.PluginProperty;

public abstract class DefinitionBean {

	/**
	 * The call dispatches to the subclass override before the subclass's field initializers run,
	 * so any field an override sets that has an initializer must be read again by the subclass
	 * constructor.
	 */
	public DefinitionBean(Definition definition, DefinitionType type) {
		fromDefinition(definition);
		this.type = type;
	}

	public DefinitionBean(String definitionID, String pluginName,
			QName ctsQName, List<PluginProperty> pluginProperties, DefinitionType type) {
		this.definitionID = definitionID;
		this.pluginName = pluginName;
		this.ctsQName = ctsQName;
		this.pluginProperties = pluginProperties;
		this.type = type;
	}
	
	/**
	 * @return the type
	 */
	public DefinitionType getType() {
		return type;
	}

	/**
	 * @return the definitionID
	 */
	public String getDefinitionID() {
		return definitionID;
	}

	/**
	 * @return the pluginName
	 */
	public String getPluginName() {
		return pluginName;
	}

	/**
	 * @param pluginName
	 *            the pluginName to set
	 */
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * @return the ctsQName
	 */
	public QName getCTSQName() {
		return ctsQName;
	}

	/**
	 * @param ctsQName
	 *            the ctsQName to set
	 */
	public void setCTSQName(QName ctsQName) {
		this.ctsQName = ctsQName;
	}

	/**
	 * @return the pluginProperties
	 */
	public List<PluginProperty> getPluginProperties() {
		return pluginProperties;
	}

	/**
	 * @param pluginProperties
	 *            the pluginProperties to set
	 */
	public void setPluginProperties(List<PluginProperty> pluginProperties) {
		this.pluginProperties = pluginProperties;
	}

	public void fromDefinition(Definition definition) {
		// Sets the ID directly since it has no setter, and parses the CTS name string into a
		// QName.
		definitionID = definition.getDefinitionID();
		QName qName = new QName();
		qName.fromString(definition.getCTSName());
		this.setCTSQName(qName);
		this.setPluginName(definition.getPluginName());
		Map<String, PropertyValue> pluginProperties = definition.getPluginProp();
		List<PluginProperty> properties = new ArrayList<PluginProperty>();
		// Each map entry becomes one PluginProperty with the key as its name plus the value's
		// value, modify flag and description. List order follows the map's iteration order.
		for (Map.Entry<String, PropertyValue> entry : pluginProperties.entrySet()) {
			PropertyValue propertyValue = entry.getValue();
			properties.add(new PluginProperty(entry.getKey(), propertyValue
					.getValue(), propertyValue.isModify(), propertyValue
					.getDescription()));
		}
		this.setPluginProperties(properties);
	}

	private DefinitionType type;

	private String definitionID;

	private String pluginName;

	private QName ctsQName;

	private List<PluginProperty> pluginProperties;
}

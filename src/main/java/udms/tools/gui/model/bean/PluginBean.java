package udms.tools.gui.model.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.api.PropertyValue;
import udms.tools.gui.model.util.PluginProperty;

public class PluginBean {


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
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the pluginPath
	 */
	public String getPluginPath() {
		return pluginPath;
	}

	/**
	 * @param pluginPath
	 *            the pluginPath to set
	 */
	public void setPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
	}


	/**
	 * @return the inputFeatureNameList
	 */
	public List<String> getInputFeatureNameList() {
		return inputFeatureNameList;
	}

	/**
	 * @param inputFeatureNameList
	 *            the inputFeatureNameList to set
	 */
	public void setInputFeatureNameList(List<String> inputFeatureNameList) {
		this.inputFeatureNameList = inputFeatureNameList;
	}

	/**
	 * @return the pluginProperties
	 */
	public List<PluginProperty> getPluginProperties() {
		return PluginProperties;
	}

	/**
	 * @param pluginProperties the pluginProperties to set
	 */
	public void setPluginProperties(List<PluginProperty> pluginProperties) {
		PluginProperties = pluginProperties;
	}

	private String pluginName;
	private String className;
	private String pluginPath;

	private List<String> inputFeatureNameList;

	private List<PluginProperty> PluginProperties;
	
	public void fromPluginInfo(PluginInfo pluginInfo){
		setPluginName(pluginInfo.getPluginName());
		setClassName(pluginInfo.getClassName());
		setPluginPath(pluginInfo.getPluginPath());
		setInputFeatureNameList(pluginInfo.getInputFeatureNameList());
		Map<String, PropertyValue> properties = pluginInfo.getPluginProperties();
		
		PluginProperties = new ArrayList<PluginProperty>();
		for(Map.Entry<String, PropertyValue> entry : properties.entrySet()){
			PropertyValue value = entry.getValue();
			PluginProperties.add(new PluginProperty(entry.getKey(),value.getValue(),value.isModify(),value.getDescription()));
		}
	}
}

/*
 * Plugin bean for searchers that adds no fields and reuses the parent's fromPluginInfo.
 */
package udms.tools.gui.model.bean;

import java.util.ArrayList;

import udms.core.plugins.api.PluginInfo;
import udms.tools.gui.model.util.PluginProperty;

public class SearcherBean extends PluginBean{

	/**
	 * Starts with one fixed literal as name, class name and path, plus empty input feature and
	 * property lists.
	 */
	public SearcherBean() {
		setPluginName("没API，坑爹啊");
		setClassName("没API，坑爹啊");
		setPluginPath("没API，坑爹啊");
		setInputFeatureNameList(new ArrayList<String>());
		setPluginProperties(new ArrayList<PluginProperty>());
	}
	
	public void fromPluginInfo(PluginInfo pluginInfo){
		super.fromPluginInfo(pluginInfo);
	}
	
	private final String str = "没API，坑爹啊";

}

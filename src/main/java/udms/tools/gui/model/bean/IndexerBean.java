/*
 * Plugin bean for indexers that adds no state and reuses the parent's fromPluginInfo.
 */
package udms.tools.gui.model.bean;

import udms.core.plugins.api.PluginInfo;

public class IndexerBean extends PluginBean{
	
	public void fromPluginInfo(PluginInfo pluginInfo){
		super.fromPluginInfo(pluginInfo);
	}
}

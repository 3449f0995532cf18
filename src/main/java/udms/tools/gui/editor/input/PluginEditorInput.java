package udms.tools.gui.editor.input;

import udms.tools.gui.model.bean.PluginBean;

/**
 * Editor input for UDMS plugin info.
 */
public class PluginEditorInput extends FormEditorInput {

	private PluginBean pluginInfo;

	/**
	 * Constructor.
	 * 
	 * @param pluginInfo
	 * 		Plugin info.
	 */
	public PluginEditorInput(PluginBean pluginInfo) {
		super(pluginInfo.getPluginName());
		this.pluginInfo = pluginInfo;
	}

	/**
	 * @return Plugin info.
	 */
	public PluginBean getPluginInfo() {
		return pluginInfo;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PluginEditorInput) {
			String pluginName = ((PluginEditorInput) obj).getPluginInfo().getPluginName();
			return pluginInfo.getPluginName().equals(pluginName);
		}
		return false;
	}
}

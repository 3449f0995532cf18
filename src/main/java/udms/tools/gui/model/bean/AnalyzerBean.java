/*
 * Extends the plugin bean with an analyzer's run method, kept as text, and the names of its output
 * features, both read from an AnalyzerInfo.
 */
package udms.tools.gui.model.bean;

import java.util.List;

import udms.core.plugins.analyzer.AnalyzerInfo;
import udms.core.plugins.api.PluginInfo;

public class AnalyzerBean extends PluginBean{

	/**
	 * @return the runMethod
	 */
	public String getRunMethod() {
		return runMethod;
	}

	/**
	 * @param runMethod the runMethod to set
	 */
	public void setRunMethod(String runMethod) {
		this.runMethod = runMethod;
	}

	private String runMethod;

	private List<String> outputFeatureNameList;

	/**
	 * @return the outputFeatureNameList
	 */
	public List<String> getOutputFeatureNameList() {
		return outputFeatureNameList;
	}

	/**
	 * @param outputFeatureNameList the outputFeatureNameList to set
	 */
	public void setOutputFeatureNameList(List<String> outputFeatureNameList) {
		this.outputFeatureNameList = outputFeatureNameList;
	}
	
	public void fromPluginInfo(PluginInfo pluginInfo){
		super.fromPluginInfo(pluginInfo);
		// Only an AnalyzerInfo may be passed, since both lines cast to it. The output list is
		// stored as returned, and the run method must be non-null for toString.
		setOutputFeatureNameList(((AnalyzerInfo)pluginInfo).getOutputFeatureNameList());
		setRunMethod(((AnalyzerInfo)pluginInfo).getRunMethod().toString());
	}
	
}

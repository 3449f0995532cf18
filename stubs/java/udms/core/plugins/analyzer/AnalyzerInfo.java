// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.analyzer;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.dom4j.Element;

import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.api.RunMethod;

/** An analyzer: also has output features (outputFeatures/feature) and a runMethod (BATCH when not given). */
public class AnalyzerInfo extends PluginInfo {
	private static final long serialVersionUID = 1L;
	private List<String> outputFeatureNameList = new ArrayList<String>();
	private RunMethod runMethod = RunMethod.BATCH;

	public List<String> getOutputFeatureNameList() {
		return outputFeatureNameList;
	}

	public RunMethod getRunMethod() {
		return runMethod;
	}

	@Override
	protected void readXml(Element root) {
		outputFeatureNameList = texts(root.element("outputFeatures"));
		read(root.elementTextTrim("runMethod"));
	}

	@Override
	protected void readJson(JSONObject o) {
		outputFeatureNameList = strings(o.optJSONArray("outputFeatures"));
		read(o.optString("runMethod", null));
	}

	private void read(String method) {
		runMethod = method == null ? RunMethod.BATCH : RunMethod.valueOf(method.toUpperCase());
	}
}

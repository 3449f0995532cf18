// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.plugins.api;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * An installed plugin, read from its descriptor: the XML in the plugin's ZIP (root element named as the
 * subclass, with pluginName, className, inputFeatures/feature and properties/property of name, value, modify,
 * description) or the JSON of its ZooKeeper node (the same keys, plus pluginPath; inputFeatures is an array of
 * names and properties an array of objects).
 */
public abstract class PluginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pluginName;
	private String className;
	private String pluginPath;
	private List<String> inputFeatureNameList = new ArrayList<String>();
	private Map<String, PropertyValue> pluginProperties = new LinkedHashMap<String, PropertyValue>();

	public String getPluginName() {
		return pluginName;
	}

	public String getClassName() {
		return className;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public void setPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
	}

	public List<String> getInputFeatureNameList() {
		return inputFeatureNameList;
	}

	public Map<String, PropertyValue> getPluginProperties() {
		return pluginProperties;
	}

	public void fromXml(InputStream in) throws DocumentException {
		Element root = new SAXReader().read(in).getRootElement();
		if (!root.getName().equals(getClass().getSimpleName()))
			throw new IllegalArgumentException("The plugin descriptor's root element is " + root.getName() + ", not " + getClass().getSimpleName());
		pluginName = root.elementTextTrim("pluginName");
		className = root.elementTextTrim("className");
		inputFeatureNameList = texts(root.element("inputFeatures"));
		pluginProperties.clear();
		for (Element p : elements(root.element("properties"), "property")) {
			pluginProperties.put(p.elementTextTrim("name"), new PropertyValue(p.elementTextTrim("value"),
					Boolean.parseBoolean(p.elementTextTrim("modify")), p.elementTextTrim("description")));
		}
		readXml(root);
	}

	public void fromJson(byte[] json) {
		JSONObject o = JSONObject.fromObject(new String(json, StandardCharsets.UTF_8));
		pluginName = o.optString("pluginName", null);
		className = o.optString("className", null);
		pluginPath = o.optString("pluginPath", null);
		inputFeatureNameList = strings(o.optJSONArray("inputFeatures"));
		pluginProperties.clear();
		JSONArray properties = o.optJSONArray("properties");
		for (int i = 0; properties != null && i < properties.size(); i++) {
			JSONObject p = properties.getJSONObject(i);
			pluginProperties.put(p.getString("name"), new PropertyValue(p.optString("value", null), p.optBoolean("modify"),
					p.optString("description", null)));
		}
		readJson(o);
	}

	/** Reads the fields of a subclass from the descriptor XML. */
	protected void readXml(Element root) {
	}

	/** Reads the fields of a subclass from the JSON. */
	protected void readJson(JSONObject o) {
	}

	@SuppressWarnings("unchecked")
	private static List<Element> elements(Element parent, String name) {
		return parent == null ? new ArrayList<Element>() : parent.elements(name);
	}

	/** The texts of the feature elements in parent. */
	protected static List<String> texts(Element parent) {
		List<String> texts = new ArrayList<String>();
		for (Element e : elements(parent, "feature"))
			texts.add(e.getTextTrim());
		return texts;
	}

	protected static List<String> strings(JSONArray array) {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; array != null && i < array.size(); i++)
			strings.add(array.getString(i));
		return strings;
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import udms.core.plugins.api.PropertyValue;
import udms.core.plugins.api.RunMethod;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.PrimitiveValueType;
import udms.core.repository.api.QName;
import udms.core.repository.api.ValueType;
import udms.core.store.api.StoreAccessType;

/**
 * Reads and writes the model XML: a namespaces file, model files (one namespace with its CTSs and feature
 * types) and definition files. The tag names are those of gui_config/xmlKeywords.properties.
 */
class XmlModel {
	private static final String KEYWORDS = "gui_config/xmlKeywords.properties";
	private static Properties keywords;

	private XmlModel() {
	}

	private static synchronized String kw(String key) throws IOException {
		if (keywords == null) {
			Properties read = new Properties();
			File file = new File(KEYWORDS);
			try (InputStream in = file.exists() ? new FileInputStream(file) : XmlModel.class.getResourceAsStream("/" + KEYWORDS)) {
				if (in == null)
					throw new FileNotFoundException(KEYWORDS + " is neither in the working directory nor on the class path");
				read.load(in);
			}
			keywords = read;
		}
		return keywords.getProperty(key);
	}

	/** Creates what the XML file, or the XML files in the directory and its subdirectories, describe; returns how many things. */
	static int importXML(Store store, String path) throws Exception {
		File file = new File(path);
		if (!file.exists())
			throw new FileNotFoundException(path + " does not exist");
		List<File> files = new ArrayList<File>();
		try (Stream<Path> paths = Files.walk(file.toPath())) {
			paths.filter(p -> Files.isRegularFile(p) && (!file.isDirectory() || p.toString().endsWith(".xml"))).sorted().forEach(p -> files.add(p.toFile()));
		}
		List<Element> models = new ArrayList<Element>();
		List<Element> definitions = new ArrayList<Element>();
		int count = 0;
		for (File f : files) {
			Element root = new SAXReader().read(f).getRootElement();
			if (root.getName().equals("namespaces")) {
				for (Element ns : elements(root, kw("KW_NAMESPACE"))) {
					if (!store.namespaces.add(ns.attributeValue(kw("KW_NAME"))))
						throw new IllegalArgumentException("Namespace " + ns.attributeValue(kw("KW_NAME")) + " already exists");
					count++;
				}
			} else if (root.getName().equals(kw("KW_NAMESPACE"))) {
				count += store.namespaces.add(root.attributeValue(kw("KW_NAME"))) ? 1 : 0;
				models.add(root);
			} else if (root.getName().equals(kw("KW_DEFINITION"))) {
				definitions.add(root);
			} else {
				throw new IllegalArgumentException(f + " is no model file: unknown root element " + root.getName());
			}
		}
		for (Element model : models) {
			for (Element e : elements(model, kw("KW_FT"))) {
				QName name = qname(e.attributeValue(kw("KW_NAME")));
				store.namespace(name.getNamespace());
				if (store.featureTypes.containsKey(name))
					throw new IllegalArgumentException("Feature type " + name + " already exists");
				String link = e.attributeValue(kw("KW_LINK_CTS"));
				ValueType valueType = new ValueType(PrimitiveValueType.valueOf(e.attributeValue(kw("KW_VALUE_TYPE")).toUpperCase()),
						link == null ? null : qname(link), Boolean.parseBoolean(e.attributeValue(kw("KW_MULTI_VALUE"))),
						Boolean.parseBoolean(e.attributeValue(kw("KW_HIERARCHICAL"))));
				store.featureTypes.put(name, new Store.FT(name, valueType));
				count++;
			}
		}
		List<Element> pending = new ArrayList<Element>();
		for (Element model : models)
			pending.addAll(elements(model, kw("KW_CTS")));
		while (!pending.isEmpty()) {
			Element next = null;
			for (Element e : pending) {
				boolean ready = true;
				for (Element mixin : elements(e, kw("KW_MIXIN")))
					ready &= !isPending(pending, mixin.getTextTrim());
				if (ready) {
					next = e;
					break;
				}
			}
			if (next == null)
				throw new IllegalArgumentException("The mixins of CTS " + pending.get(0).attributeValue(kw("KW_NAME")) + " form a cycle");
			pending.remove(next);
			addCTS(store, next);
			count++;
		}
		for (Element root : definitions) {
			for (Element e : elements(root, kw("KW_ANALYSIS_DEFINITION"))) {
				String runMethod = e.elementTextTrim(kw("KW_RUN_METHOD"));
				AnalysisDefinition d = new AnalysisDefinition(e.elementTextTrim(kw("KW_DEFINITION_ID")), e.elementTextTrim(kw("KW_PLUGIN_NAME")),
						e.elementTextTrim(kw("KW_DEFINITION_CTS")), properties(e),
						runMethod == null || runMethod.isEmpty() ? RunMethod.BATCH : RunMethod.valueOf(runMethod.toUpperCase()),
						featureMap(e, "KW_INPUT_MAP", "KW_INPUT_FEATURE"), featureMap(e, "KW_OUTPUT_MAP", "KW_OUTPUT_FEATURE"));
				store.cts(qname(d.getCTSName()));
				if (store.analyses.put(d.getDefinitionID(), d) != null)
					throw new IllegalArgumentException("Analysis definition " + d.getDefinitionID() + " already exists");
				count++;
			}
			for (Element e : elements(root, kw("KW_INDEX_DEFINITION"))) {
				List<String> inputFeatures = new ArrayList<String>();
				for (Element f : elements(e.element(kw("KW_INPUT_FEATURES")), kw("KW_INPUT_FEATURE_NAME")))
					inputFeatures.add(f.getTextTrim());
				IndexDefinition d = new IndexDefinition(e.elementTextTrim(kw("KW_DEFINITION_ID")), e.elementTextTrim(kw("KW_PLUGIN_NAME")),
						e.elementTextTrim(kw("KW_DEFINITION_CTS")), properties(e), inputFeatures);
				store.cts(qname(d.getCTSName()));
				if (store.indexes.put(d.getDefinitionID(), d) != null)
					throw new IllegalArgumentException("Index definition " + d.getDefinitionID() + " already exists");
				count++;
			}
		}
		return count;
	}

	private static boolean isPending(List<Element> pending, String name) throws IOException {
		for (Element e : pending)
			if (qname(e.attributeValue(kw("KW_NAME"))).equals(qname(name)))
				return true;
		return false;
	}

	private static void addCTS(Store store, Element e) throws IOException {
		QName name = qname(e.attributeValue(kw("KW_NAME")));
		store.namespace(name.getNamespace());
		if (store.ctss.containsKey(name))
			throw new IllegalArgumentException("CTS " + name + " already exists");
		Store.Schema cts = new Store.Schema(name, StoreAccessType.valueOf(e.attributeValue("accessType", "HBASE")));
		for (Element mixin : elements(e, kw("KW_MIXIN"))) {
			QName mixinName = qname(mixin.getTextTrim());
			cts.mixins.add(mixinName);
			cts.featuresMap.putAll(store.cts(mixinName).featuresMap);
		}
		for (Element f : elements(e, kw("KW_FEATURE"))) {
			String feature = f.attributeValue(kw("KW_NAME"));
			cts.featuresMap.get(name).put(feature, store.featureType(qname(f.attributeValue(kw("KW_FT")))));
			if (Boolean.parseBoolean(f.attributeValue(kw("KW_PRIMARY_KEY"))))
				cts.primaryKey.add(feature);
		}
		store.ctss.put(name, cts);
	}

	private static Map<String, String> featureMap(Element definition, String mapKey, String entryKey) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element e : elements(definition.element(kw(mapKey)), kw(entryKey)))
			map.put(e.elementTextTrim(kw("KW_PLUGIN_FEATURE")), e.elementTextTrim(kw("KW_CTS_FEATURE")));
		return map;
	}

	private static Map<String, PropertyValue> properties(Element definition) throws IOException {
		Map<String, PropertyValue> properties = new LinkedHashMap<String, PropertyValue>();
		for (Element p : elements(definition.element(kw("KW_PROPERTIES")), kw("KW_PROPERTY")))
			properties.put(p.elementTextTrim(kw("KW_PROPERTY_NAME")), new PropertyValue(p.elementTextTrim(kw("KW_PROPERTY_VALUE")),
					Boolean.parseBoolean(p.elementTextTrim(kw("KW_PROPERTY_MODIFY"))), p.elementTextTrim(kw("KW_PROPERTY_DESC"))));
		return properties;
	}

	/** Writes the model of the namespace as dir/ns.xml and its definitions, if any, as dir/ns-definitions.xml; returns the number of files. */
	static int export(Store store, String ns, File dir) throws Exception {
		store.namespace(ns);
		dir.mkdirs();
		Document model = DocumentHelper.createDocument();
		Element root = model.addElement(kw("KW_NAMESPACE")).addAttribute(kw("KW_NAME"), ns);
		for (Store.Schema cts : store.ctss.values()) {
			if (!cts.name.getNamespace().equals(ns))
				continue;
			Element e = root.addElement(kw("KW_CTS")).addAttribute(kw("KW_NAME"), cts.name.toString()).addAttribute("accessType", cts.accessType.toString());
			for (QName mixin : cts.mixins)
				e.addElement(kw("KW_MIXIN")).addAttribute("withDefinition", "false").setText(mixin.toString());
			for (Map.Entry<String, FeatureType> f : cts.featuresMap.get(cts.name).entrySet())
				e.addElement(kw("KW_FEATURE")).addAttribute(kw("KW_NAME"), f.getKey()).addAttribute(kw("KW_FT"), f.getValue().getFeatureTypeName().toString())
						.addAttribute(kw("KW_PRIMARY_KEY"), String.valueOf(cts.primaryKey.contains(f.getKey())));
		}
		for (Store.FT ft : store.featureTypes.values()) {
			if (!ft.name.getNamespace().equals(ns))
				continue;
			ValueType vt = ft.valueType;
			Element e = root.addElement(kw("KW_FT")).addAttribute(kw("KW_NAME"), ft.name.toString())
					.addAttribute(kw("KW_VALUE_TYPE"), vt.getPrimitiveValueType().getName()).addAttribute(kw("KW_MULTI_VALUE"), String.valueOf(vt.isMultiValue()))
					.addAttribute(kw("KW_HIERARCHICAL"), String.valueOf(vt.isHierarchical()));
			if (vt.getCTSName() != null)
				e.addAttribute(kw("KW_LINK_CTS"), vt.getCTSName().toString());
		}
		write(model, new File(dir, ns + ".xml"));

		Document definitions = DocumentHelper.createDocument();
		Element defs = definitions.addElement(kw("KW_DEFINITION"));
		for (AnalysisDefinition d : store.analyses.values()) {
			if (!qname(d.getCTSName()).getNamespace().equals(ns))
				continue;
			Element e = addDefinition(defs.addElement(kw("KW_ANALYSIS_DEFINITION")), d.getDefinitionID(), d.getPluginName(), d.getCTSName());
			e.addElement(kw("KW_RUN_METHOD")).setText(d.getRunMethod().toString());
			addFeatureMap(e, "KW_INPUT_MAP", "KW_INPUT_FEATURE", d.getInputFeatureNameMap());
			addFeatureMap(e, "KW_OUTPUT_MAP", "KW_OUTPUT_FEATURE", d.getOutputFeatureNameMap());
			addProperties(e, d.getPluginProp());
		}
		for (IndexDefinition d : store.indexes.values()) {
			if (!qname(d.getCTSName()).getNamespace().equals(ns))
				continue;
			Element e = addDefinition(defs.addElement(kw("KW_INDEX_DEFINITION")), d.getDefinitionID(), d.getPluginName(), d.getCTSName());
			Element features = e.addElement(kw("KW_INPUT_FEATURES"));
			for (String f : d.getInputFeatures())
				features.addElement(kw("KW_INPUT_FEATURE_NAME")).setText(f);
			addProperties(e, d.getPluginProp());
		}
		if (defs.elements().isEmpty())
			return 1;
		write(definitions, new File(dir, ns + "-definitions.xml"));
		return 2;
	}

	private static Element addDefinition(Element e, String id, String pluginName, String ctsName) throws IOException {
		e.addElement(kw("KW_DEFINITION_ID")).setText(id);
		e.addElement(kw("KW_PLUGIN_NAME")).setText(pluginName);
		e.addElement(kw("KW_DEFINITION_CTS")).setText(ctsName);
		return e;
	}

	private static void addFeatureMap(Element definition, String mapKey, String entryKey, Map<String, String> map) throws IOException {
		Element e = definition.addElement(kw(mapKey));
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element f = e.addElement(kw(entryKey));
			f.addElement(kw("KW_PLUGIN_FEATURE")).setText(entry.getKey());
			f.addElement(kw("KW_CTS_FEATURE")).setText(entry.getValue());
		}
	}

	private static void addProperties(Element definition, Map<String, PropertyValue> properties) throws IOException {
		Element e = definition.addElement(kw("KW_PROPERTIES"));
		for (Map.Entry<String, PropertyValue> p : properties.entrySet()) {
			Element property = e.addElement(kw("KW_PROPERTY"));
			property.addElement(kw("KW_PROPERTY_NAME")).setText(p.getKey());
			property.addElement(kw("KW_PROPERTY_VALUE")).setText(Objects.toString(p.getValue().getValue(), ""));
			property.addElement(kw("KW_PROPERTY_MODIFY")).setText(String.valueOf(p.getValue().isModify()));
			property.addElement(kw("KW_PROPERTY_DESC")).setText(Objects.toString(p.getValue().getDescription(), ""));
		}
	}

	private static void write(Document document, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(document);
			writer.flush();
		}
	}

	private static QName qname(String name) {
		QName qName = new QName();
		qName.fromString(name);
		return qName;
	}

	@SuppressWarnings("unchecked")
	private static List<Element> elements(Element parent, String name) {
		return parent == null ? new ArrayList<Element>() : parent.elements(name);
	}
}

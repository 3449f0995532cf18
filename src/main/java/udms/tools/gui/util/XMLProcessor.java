/*
 * Writes the GUI's schema, analysis and index definitions to XML files with dom4j, and reads
 * keyword lists and saved login sessions back from files under gui_config. Each save method builds
 * elements on a new Document and passes it to WriteXML, which uses one shared UTF-8 format with
 * CRLF line ends and turns any write failure into an IllegalStateException. Reads go through
 * getDocument, which returns null on any failure. The calling methods catch the exception that
 * follows, so a missing or broken file gives empty results. Keyword lists are cached in static
 * fields after the first read.
 */
package udms.tools.gui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.Activator;
import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.model.bean.MixinBean;
import udms.tools.gui.model.util.Connection;
import udms.tools.gui.model.util.PluginProperty;
import udms.tools.gui.util.nls.Keywords;

public class XMLProcessor {

	/**
	 * Private constructor, since every member is static.
	 */
	private XMLProcessor() {
	}

	/**
	 * 配置文件路径
	 */
	public static String CMDKeywordsPath = Activator.getAbsolutePath("/gui_config/KeyWords.xml");

	/**
	 * Each path is resolved through Activator.getAbsolutePath once, when the class is loaded.
	 */
	public static String XMLKeywordsPath = Activator.getAbsolutePath("/gui_config/xmlKeyWords.xml");

	public static String tmpCMDPath = Activator.getAbsolutePath("/gui_config/tmpCMD");

	public static String syntax_color_file = Activator.getAbsolutePath("/gui_config/syntax_color");

	/**
	 * The file of saved sessions that getSessions reads and saveSession rewrites.
	 */
	public static String LOGIN_INFO_PATH = Activator.getAbsolutePath("/gui_config/login_info.xml");

	/**
	 * Collects each distinct namespace once: CTS namespaces first, then any new ones from feature
	 * types, each in input order. A null list is skipped.
	 */
	private static List<String> getNamespaces(List<CTSBean> ctsList, List<FeatureTypeBean> ftList) {
		List<String> namespaces = new ArrayList<String>();
		if (ctsList != null) {
			for (CTSBean cts : ctsList) {
				if (!namespaces.contains(cts.getQName().getNamespace())) {
					namespaces.add(cts.getQName().getNamespace());
				}
			}
		}
		if (ftList != null) {
			for (FeatureTypeBean ft : ftList) {
				if (!namespaces.contains(ft.getQName().getNamespace())) {
					namespaces.add(ft.getQName().getNamespace());
				}
			}
		}
		return namespaces;
	}

	/**
	 * Groups the beans by namespace in a TreeMap, so namespaces come out sorted, and within one
	 * namespace every CTS bean comes before every feature type bean. Each key is created up front
	 * from getNamespaces, so get never returns null in the loops below.
	 */
	private static Map<String, List<Object>> getNSObjectMap(List<CTSBean> ctsList, List<FeatureTypeBean> ftList) {
		List<String> namespaces = getNamespaces(ctsList, ftList);
		Map<String, List<Object>> nsObject = new TreeMap<String, List<Object>>();
		for (String ns : namespaces) {
			nsObject.put(ns, new ArrayList<Object>());
		}

		if (ctsList != null) {
			for (CTSBean cts : ctsList) {
				String ns = cts.getQName().getNamespace();
				List<Object> ojs = nsObject.get(ns);
				ojs.add(cts);
				nsObject.put(ns, ojs);
			}
		}
		if (ftList != null) {
			for (FeatureTypeBean ft : ftList) {
				String ns = ft.getQName().getNamespace();
				List<Object> ojs = nsObject.get(ns);
				ojs.add(ft);
				nsObject.put(ns, ojs);
			}
		}
		return nsObject;
	}

	/**
	 * Empties dirPath, then writes one file per namespace, named after it. Example: namespace
	 * "geo" with one CTS and one feature type gives geo.xml, holding a namespace element named geo
	 * with a CTS child followed by a feature type child. If both lists are null or empty, the
	 * directory is simply left empty.
	 */
	public static void SaveNamespaces(List<CTSBean> ctsList, List<FeatureTypeBean> ftList, String dirPath) {
		FileHelper.clearDIR(dirPath);
		Map<String, List<Object>> nsObject = getNSObjectMap(ctsList, ftList);
		for (String ns : nsObject.keySet()) {
			Document document = DocumentHelper.createDocument();
			Element elemNS = document.addElement(Keywords.KW_NAMESPACE);
			elemNS.addAttribute(Keywords.KW_NAME, ns);
			List ojs = nsObject.get(ns);
			for (Object obj : ojs) {
				if (obj instanceof CTSBean) {
					CTSBean cts = (CTSBean) obj;
					AddCTS(elemNS, cts);
				}
				if (obj instanceof FeatureTypeBean) {
					FeatureTypeBean FT = (FeatureTypeBean) obj;
					AddFeatureType(elemNS, FT);
				}
			}
			WriteXML(document, dirPath + "/" + ns + ".xml");
		}
	}

	/**
	 * Writes each given namespace as a named child of a single namespaces root, in list order.
	 */
	public static void SaveNamespace(List<String> namespaces, String xmlPath) {
		Document document = DocumentHelper.createDocument();
		Element elemNSs = document.addElement("namespaces");
		for (String ns : namespaces) {
			Element elemNS = elemNSs.addElement(Keywords.KW_NAMESPACE);
			elemNS.addAttribute(Keywords.KW_NAME, ns);
		}
		WriteXML(document, xmlPath);
	}

	/**
	 * The name attribute holds the full QName text. The link CTS attribute is added only when the
	 * primitive value type is LINK, in any letter case.
	 */
	private static void AddFeatureType(Element elemNamespace, FeatureTypeBean FT) {
		Element elemFT = elemNamespace.addElement(Keywords.KW_FT);
		elemFT.addAttribute(Keywords.KW_NAME, FT.getQName().toString());
		elemFT.addAttribute(Keywords.KW_VALUE_TYPE, FT.getPrimitiveValueType());
		elemFT.addAttribute(Keywords.KW_MULTI_VALUE, FT.isMultiValue().toString());
		elemFT.addAttribute(Keywords.KW_HIERARCHICAL, FT.isHierarchical().toString());
		if (FT.getPrimitiveValueType().equalsIgnoreCase("LINK")){
			elemFT.addAttribute(Keywords.KW_LINK_CTS, FT.getLinkCTS().toString());
		}
		
	}

	/**
	 * Each mixin becomes a child whose text is the mixin's QName, with a withDefinition flag. Each
	 * feature stores its name, feature type QName and primary-key flag as attributes. Mixins are
	 * written before features.
	 */
	private static void AddCTS(Element elemNamespace, CTSBean cts) {
		Element elemCTS = elemNamespace.addElement(Keywords.KW_CTS);
		elemCTS.addAttribute(Keywords.KW_NAME, cts.getQName().toString());
		elemCTS.addAttribute("accessType", cts.getStoreAccessType().toString());

		// 添加mixin
		List<MixinBean> mixins = cts.getMixins();
		for (MixinBean mixin : mixins) {
			Element elem_Mixin = elemCTS.addElement(Keywords.KW_MIXIN);
			elem_Mixin.setText(mixin.getMixinQName().toString());
			elem_Mixin.addAttribute("withDefinition", String.valueOf(mixin.isWithDefinition()));
		}
		// 添加CTS的elemFeatures
		List<FeatureBean> features = cts.getFeatures();
		for (FeatureBean feature : features) {
			Element elemFeature = elemCTS.addElement(Keywords.KW_FEATURE);

			elemFeature.addAttribute(Keywords.KW_NAME, feature.getName());
			elemFeature.addAttribute(Keywords.KW_FT, feature.getFeatureTypeQName().toString());
			elemFeature.addAttribute(Keywords.KW_PRIMARY_KEY, String.valueOf(feature.isPrimaryKey()));
		}
	}

	/**
	 * Builds definition > analysisDefinition with the ID, plugin name, CTS QName and run method,
	 * then the input and output maps, then the plugin properties. In each map the key is written
	 * as the plugin feature and the value as the CTS feature, in the map's iteration order.
	 */
	public static void SaveAnalysis(AnalysisBean analysisDefinition, String xmlPath) {
		Document document = DocumentHelper.createDocument();

		Element elemDefinition = document.addElement(Keywords.KW_DEFINITION);

		Element elemAnalysisDefinition = elemDefinition.addElement(Keywords.KW_ANALYSIS_DEFINITION);

		Element elemDefinitionID = elemAnalysisDefinition.addElement(Keywords.KW_DEFINITION_ID);
		elemDefinitionID.setText(analysisDefinition.getDefinitionID());

		Element elemPluginName = elemAnalysisDefinition.addElement(Keywords.KW_PLUGIN_NAME);
		elemPluginName.setText(analysisDefinition.getPluginName());

		Element elemCTSName = elemAnalysisDefinition.addElement(Keywords.KW_DEFINITION_CTS);
		elemCTSName.setText(analysisDefinition.getCTSQName().toString());

		Element elemRunMethod = elemAnalysisDefinition.addElement(Keywords.KW_RUN_METHOD);
		elemRunMethod.setText(analysisDefinition.getRunMethod());

		Element elemInputFeatureNameMap = elemAnalysisDefinition.addElement(Keywords.KW_INPUT_MAP);
		Map<String, String> inputFeatureNameMap = analysisDefinition.getInputFeatureNameMap();
		for (Entry<String, String> entry : inputFeatureNameMap.entrySet()) {
			Element elemInputFeature = elemInputFeatureNameMap.addElement(Keywords.KW_INPUT_FEATURE);
			elemInputFeature.addElement(Keywords.KW_PLUGIN_FEATURE).setText(entry.getKey());
			elemInputFeature.addElement(Keywords.KW_CTS_FEATURE).setText(entry.getValue());
		}

		Element elemOutputFeatureNameMap = elemAnalysisDefinition.addElement(Keywords.KW_OUTPUT_MAP);
		Map<String, String> outputFeatureNameMap = analysisDefinition.getOutputFeatureNameMap();
		for (Entry<String, String> entry : outputFeatureNameMap.entrySet()) {
			Element elemOutputFeature = elemOutputFeatureNameMap.addElement(Keywords.KW_OUTPUT_FEATURE);
			elemOutputFeature.addElement(Keywords.KW_PLUGIN_FEATURE).setText(entry.getKey());
			elemOutputFeature.addElement(Keywords.KW_CTS_FEATURE).setText(entry.getValue());
		}

		addPluginProperties(elemAnalysisDefinition, analysisDefinition.getPluginProperties());

		WriteXML(document, xmlPath);
	}

	/**
	 * Same layout as SaveAnalysis, but under an index definition element, with a plain list of
	 * input feature names in place of the run method and the two maps.
	 */
	public static void SaveIndex(IndexBean indexDefinition, String xmlPath) {
		Document document = DocumentHelper.createDocument();

		Element elemDefinition = document.addElement(Keywords.KW_DEFINITION);

		Element elemIndexDefinition = elemDefinition.addElement(Keywords.KW_INDEX_DEFINITION);

		Element elemDefinitionID = elemIndexDefinition.addElement(Keywords.KW_DEFINITION_ID);
		elemDefinitionID.setText(indexDefinition.getDefinitionID());

		Element elemPluginName = elemIndexDefinition.addElement(Keywords.KW_PLUGIN_NAME);
		elemPluginName.setText(indexDefinition.getPluginName());

		Element elemCTSName = elemIndexDefinition.addElement(Keywords.KW_DEFINITION_CTS);
		elemCTSName.setText(indexDefinition.getCTSQName().toString());

		Element elemInputFeatures = elemIndexDefinition.addElement(Keywords.KW_INPUT_FEATURES);
		List<String> inputFeatures = indexDefinition.getInputFeatures();
		for (String inputFeature : inputFeatures) {
			Element elemInputFeature = elemInputFeatures.addElement(Keywords.KW_INPUT_FEATURE_NAME);
			elemInputFeature.setText(inputFeature);
		}

		addPluginProperties(elemIndexDefinition, indexDefinition.getPluginProperties());

		WriteXML(document, xmlPath);
	}

	/**
	 * Adds a properties element even when the list is empty. Each property gets name, value,
	 * modify-flag and description children.
	 */
	private static void addPluginProperties(Element parentElem, List<PluginProperty> properties) {
		Element elemPluginProperties = parentElem.addElement(Keywords.KW_PROPERTIES);
		for (PluginProperty property : properties) {
			Element elemProperty = elemPluginProperties.addElement(Keywords.KW_PROPERTY);
			elemProperty.addElement(Keywords.KW_PROPERTY_NAME).setText(property.getName());
			elemProperty.addElement(Keywords.KW_PROPERTY_VALUE).setText(property.getValue());
			elemProperty.addElement(Keywords.KW_PROPERTY_MODIFY).setText(String.valueOf(property.isModify()));
			elemProperty.addElement(Keywords.KW_PROPERTY_DESC).setText(property.getDescription());
		}
	}

	/**
	 * Cache filled by the first call to getXMLKeywords.
	 */
	private static List<String> xmlKeywords = null;

	/**
	 * Returns the lower-cased text of each keyword child of the root element. The list is assigned
	 * before parsing, so if the file is missing or unreadable, the empty list is cached and later
	 * calls return it without reading the file again.
	 */
	public static List<String> getXMLKeywords() {
		if (xmlKeywords != null)
			return xmlKeywords;

		Document document = getDocument(XMLKeywordsPath);
		xmlKeywords = new ArrayList<String>();
		try {
			Element elemRT = document.getRootElement();
			List<Element> elemKeywords = elemRT.elements("keyword");
			for (Element elemKeyword : elemKeywords) {
				xmlKeywords.add(elemKeyword.getText().toLowerCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlKeywords;
	}

	private static List<String> cmdKeywords = null;

	/**
	 * Works the same as getXMLKeywords, for the command keyword file.
	 */
	public static List<String> getCMDKeywords() {
		if (cmdKeywords != null)
			return cmdKeywords;

		Document document = getDocument(CMDKeywordsPath);
		cmdKeywords = new ArrayList<String>();
		try {
			Element elemRT = document.getRootElement();
			List<Element> elemKeywords = elemRT.elements("keyword");
			for (Element elemKeyword : elemKeywords) {
				cmdKeywords.add(elemKeyword.getText().toLowerCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmdKeywords;
	}

	/**
	 * Moves the given server to the front of the saved sessions. The first session whose trimmed
	 * server text matches is removed, a new session holding only the server is added at index 0,
	 * and the file is rewritten. Example: stored order a, b, c; saving b gives b, a, c. Any
	 * exception is printed and the save is abandoned, including a missing file or a session
	 * without a server child.
	 */
	public static void saveSession(Connection session) {
		Document document = getDocument(LOGIN_INFO_PATH);
		try {
			Element elemRT = document.getRootElement();
			List<Element> sessionElems = elemRT.elements("session");
			for (Element s : sessionElems) {
				Element elemServer = s.element("server");
				if (elemServer.getText().trim().equals(session.getServer())) {
					elemRT.remove(s);
					break;
				}
			}
			Element elemSession = DocumentHelper.createElement("session");
			elemSession.addElement("server").setText(session.getServer());
			// Adding at index 0 puts the newest server first, which is the order getSessions and
			// getServers later report.
			elemRT.elements().add(0, elemSession);
			WriteXML(document, LOGIN_INFO_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns server names in file order, which puts the most recently saved first, as saveSession
	 * arranges.
	 */
	public static List<String> getServers() {
		List<Connection> sessions = getSessions();

		List<String> servers = new ArrayList<String>();
		for (Connection s : sessions) {
			servers.add(s.getServer());
		}
		return servers;
	}

	/**
	 * Builds one Connection per session element with only the server set; the other two
	 * constructor arguments are null. The server text is not trimmed. On any read failure, the
	 * sessions gathered so far are returned.
	 */
	public static List<Connection> getSessions() {
		List<Connection> sessions = new ArrayList<Connection>();
		Document document = getDocument(LOGIN_INFO_PATH);
		try {
			Element elemRT = document.getRootElement();
			List<Element> sessionElems = elemRT.elements("session");
			for (Element s : sessionElems) {
				Element elemServer = s.element("server");
				String server = elemServer.getText();
				sessions.add(new Connection(server, null, null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessions;
	}

	/**
	 * Passes the file path to the shared client's importXML; any exception goes to the caller.
	 */
	public static void importXML(String filePath) throws Exception {
		UDMSClient udmsClient = ClientManager.getUDMSClient();
		udmsClient.importXML(filePath);
	}

	/**
	 * Passes the directory path to the same client importXML call that importXML uses.
	 */
	public static void importDIR(String dirPath) throws Exception {
		UDMSClient udmsClient = ClientManager.getUDMSClient();
		udmsClient.importXML(dirPath);
	}

	private static OutputFormat outputFormat = null;

	/**
	 * Built once and shared by every write: no indent string, new lines on, UTF-8 encoding and
	 * CRLF line separators.
	 */
	private static OutputFormat getOutputFormat() {
		if (outputFormat == null) {
			outputFormat = new OutputFormat("", true, "utf-8");
			outputFormat.setLineSeparator("\r\n");
		}
		return outputFormat;
	}

	/**
	 * Overwrites the file at xmlPath. On failure it prints the stack trace and rethrows as an
	 * IllegalStateException naming the path, so save methods fail loudly while the read methods
	 * swallow errors.
	 */
	private static void WriteXML(Document document, String xmlPath) {
		try {
			XMLWriter writer = new XMLWriter(new FileOutputStream(new File(xmlPath)), getOutputFormat());
			writer.write(document);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Writing " + xmlPath + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Parses xmlPath with SAXReader and returns null on any failure, such as a missing file or
	 * malformed XML. Try-with-resources closes the stream either way. Callers use the result
	 * inside their own try blocks, which is how a null document becomes an empty result.
	 */
	private static Document getDocument(String xmlPath) {
		Document document = null;
		try (InputStream is = new FileInputStream(xmlPath)) {
			SAXReader reader = new SAXReader();
			// Do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = reader.read(is);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return document;
	}

}

/*
 * Keeps a static, shared model of the server's contents for the GUI tools, built on one Navigator
 * tree plus cached lists of analysis and index definitions. The refresh methods fetch data through
 * the UDMSClient from ClientManager and rebuild parts of the tree. The query methods only read
 * what the last refresh left in the tree or the caches, copying names or beans into new lists.
 * getNavigator has to run before any other method, because they all read the navigator field
 * directly. refreshDefinitions has to run before the definition lookups, since those caches start
 * as null.
 */
package udms.tools.gui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import udms.core.plugins.api.PluginType;
import udms.core.process.model.api.Definition;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.QName;
import udms.core.udbc.client.impl.UDMSClient;
import udms.tools.gui.model.bean.AnalysisBean;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.DefinitionBean;
import udms.tools.gui.model.bean.FeatureBean;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.model.bean.IndexBean;
import udms.tools.gui.model.bean.PluginBean;
import udms.tools.gui.model.node.CTSNode;
import udms.tools.gui.model.node.ConnectionNode;
import udms.tools.gui.model.node.DefinitionNode;
import udms.tools.gui.model.node.FeatureTypeNode;
import udms.tools.gui.model.node.NamespaceNode;
import udms.tools.gui.model.node.Navigator;
import udms.tools.gui.model.node.PluginNode;
import udms.tools.gui.model.util.Connection;
import udms.tools.gui.model.util.DefinitionType;
import udms.tools.gui.model.util.NodeType;

public class DataProxy {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private DataProxy() {

	}


	/**
	 * Creates the Navigator lazily on first call, and every later call returns that same instance.
	 */
	public static Navigator getNavigator() {
		if (navigator == null) {
			navigator = new Navigator();
		}
		return navigator;
	}

	/**
	 * Builds a fresh connection node from the server IP, passing null for the other two Connection
	 * arguments, and swaps it into the tree. It then repopulates namespaces first and plugins
	 * second, so both refreshes run on the new node.
	 */
	public static void refreshConnection() throws Exception {
		navigator.replaceConnectionNode(new ConnectionNode(new Connection(ClientManager.getServerIP(), null, null)));

		refreshDataNavigator();
		refreshPluginNavigator();
	}

	/**
	 * Each name from the server's namespace list is refreshed on the connection node. A null list
	 * skips the loop, but the node is still opened.
	 */
	public static void refreshDataNavigator() throws Exception {
		ConnectionNode connectionNode = navigator.getConnectionNode();
		UDMSClient udmsClient = ClientManager.getUDMSClient();

		List<String> namespaces = udmsClient.listNamespace();

		if (namespaces != null) {
			for (String namespaceName : namespaces) {
				connectionNode.refreshNamespaceNode(namespaceName);
			}
		}
		connectionNode.open();
	}

	public static void refreshPluginNavigator() throws Exception {
		ConnectionNode connectionNode = navigator.getConnectionNode();
		connectionNode.refreshPluginNodes();
		connectionNode.open();
	}

	/**
	 * A new ConnectionNode around the same Connection replaces the current one, so the old node
	 * and everything hung under it is dropped from the tree.
	 */
	public static void closeConnection() {

		Connection connection = navigator.getConnectionNode().getConnection();
		navigator.replaceConnectionNode(new ConnectionNode(connection));

	}

	/**
	 * Copies the names into a new list in the navigator's order, so callers can change the result
	 * without touching the tree.
	 */
	public static List<String> getNamespaces() {
		List<String> namespaces = new ArrayList<String>();
		for (NamespaceNode nsNode : navigator.getNamespaceNodes()) {
			namespaces.add(nsNode.getName());
		}
		return namespaces;
	}

	public static String[] getNamespaceArray() {
		List<String> namespaces = getNamespaces();
		return namespaces.toArray(new String[namespaces.size()]);
	}

	/**
	 * Matches by equals through indexOf over the namespace names currently in the tree.
	 */
	public static boolean hasNamespace(String name) {
		List<String> namespaces = getNamespaces();
		if (namespaces.indexOf(name) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns only the simple names, not the qualified ones.
	 */
	public static List<String> getFeatureTypeNames(String namespace) {
		List<String> featureTypeNames = new ArrayList<String>();
		for (FeatureTypeNode ftNode : navigator.getFeatureTypeNodes(namespace)) {
			featureTypeNames.add(ftNode.getQName().getName());
		}
		return featureTypeNames;
	}

	public static List<FeatureTypeBean> getFeatureTypes(String namespace) {
		List<FeatureTypeBean> featureTypes = new ArrayList<FeatureTypeBean>();
		for (FeatureTypeNode ftNode : navigator.getFeatureTypeNodes(namespace)) {
			featureTypes.add(ftNode.getFeatureType());
		}
		return featureTypes;
	}

	/**
	 * Searches only the feature types in the QName's own namespace and compares the whole QName,
	 * returning null when none matches.
	 */
	public static FeatureTypeBean getFeatureType(QName ftQName) {
		List<FeatureTypeBean> featureTypes = getFeatureTypes(ftQName.getNamespace());
		for (FeatureTypeBean ft : featureTypes) {
			if (ft.getQName().equals(ftQName)) {
				return ft;
			}
		}
		return null;
	}

	/**
	 * Compares only the simple name within the namespace. For example, namespace "a" with name
	 * "roads" is true if namespace "a" has a feature type named "roads".
	 */
	public static boolean hasFeatureType(QName ftQName) {
		List<String> featureTypes = getFeatureTypeNames(ftQName.getNamespace());
		if (featureTypes.indexOf(ftQName.getName()) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * The TreeMap sorts the keys by namespace name, and every namespace gets an entry, even one
	 * whose list is empty.
	 */
	public static Map<String, List<String>> getNamespaceFeatureTypeMap() {
		Map<String, List<String>> namespaceFTMap = new TreeMap<String, List<String>>();
		for (NamespaceNode nsNode : navigator.getNamespaceNodes()) {
			List<FeatureTypeNode> ftNodes = nsNode.getFeatureTypeNodes();
			List<String> ftNames = new ArrayList<String>();
			for (FeatureTypeNode ftNode : ftNodes) {
				ftNames.add(ftNode.getQName().getName());
			}
			namespaceFTMap.put(nsNode.getName(), ftNames);
		}
		return namespaceFTMap;
	}

	/**
	 * Looks only within the QName's namespace and returns the first CTS whose QName equals the
	 * argument, or null.
	 */
	public static CTSBean getCTS(QName ctsQName) {

		List<CTSBean> CTSList = getCTSs(ctsQName.getNamespace());
		for (CTSBean cts : CTSList) {
			if (ctsQName.equals(cts.getQName())) {
				return cts;
			}
		}
		return null;
	}

	public static boolean hasCTS(QName ctsQName) {
		if (getCTS(ctsQName) != null) {
			return true;
		}
		return false;
	}

	public static List<CTSBean> getCTSs(String namespaceName) {
		List<CTSBean> CTSs = new ArrayList<CTSBean>();
		for (CTSNode ctsNode : navigator.getCTSNodes(namespaceName)) {
			CTSs.add(ctsNode.getCTS());
		}
		return CTSs;
	}

	/**
	 * Simple names only, in the same order as getCTSs.
	 */
	public static List<String> getCTSNames(String namespaceName) {
		List<CTSBean> ctsList = getCTSs(namespaceName);
		List<String> ctsNames = new ArrayList<String>();
		for (CTSBean cts : ctsList) {
			ctsNames.add(cts.getQName().getName());
		}
		return ctsNames;
	}

	public static Map<String, List<String>> getNamespaceCTSMap() {
		Map<String, List<String>> namespaceCTSMap = new TreeMap<String, List<String>>();
		for (NamespaceNode nsNode : navigator.getNamespaceNodes()) {
			List<String> ctsNames = new ArrayList<String>();
			for (CTSNode ctsNode : nsNode.getCTSNodes()) {
				ctsNames.add(ctsNode.getQName().getName());
			}
			namespaceCTSMap.put(nsNode.getName(), ctsNames);
		}
		return namespaceCTSMap;
	}

	public static List<FeatureBean> getFeatures(QName ctsQName) {
		CTSNode ctsNode = navigator.getCTSNode(ctsQName);
		return ctsNode.getCTS().getFeatures();
	}

	/**
	 * Names come from the beans returned for the CTS node that the navigator resolves from the
	 * QName.
	 */
	public static List<String> getFeatureNames(QName ctsQName) {
		List<FeatureBean> features = getFeatures(ctsQName);
		List<String> featureNames = new ArrayList<String>();
		for (FeatureBean f : features) {
			featureNames.add(f.getName());
		}
		return featureNames;
	}

	/**
	 * Returns the cached list that refreshDefinitions filled. Only ANALYSIS and INDEX have one,
	 * and any other type yields null.
	 */
	private static List<DefinitionBean> getDefinitions(DefinitionType definitionType) {
		switch (definitionType) {
		case ANALYSIS:
			return analysisList;
		case INDEX:
			return indexList;
		default:
			break;
		}
		return null;
	}

	/**
	 * Returns the first definition whose ID equals the given one, or null.
	 */
	private static DefinitionBean getDefinition(DefinitionType definitionType, String definitionID) {
		List<DefinitionBean> ds = getDefinitions(definitionType);
		for (DefinitionBean definition : ds) {
			if (definition.getDefinitionID().equals(definitionID)) {
				return definition;
			}
		}
		return null;
	}

	public static boolean hasDefinition(DefinitionType definitionType, String definitionID) {
		if (getDefinition(definitionType, definitionID) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Maps each DefinitionType to its NodeType, then collects the bean held by each matching node
	 * under the CTS.
	 */
	private static List<DefinitionBean> getDefinitionsByCTS(QName ctsQName, DefinitionType definitionType) {
		List<DefinitionNode> definitionNodes = null;
		switch (definitionType) {
		case ANALYSIS:
			definitionNodes = navigator.getDefinitionNodes(NodeType.ANALYSIS_DEFINITION, ctsQName);
			break;
		case INDEX:
			definitionNodes = navigator.getDefinitionNodes(NodeType.INDEX_DEFINITION, ctsQName);
			break;
		case SEARCH:
			definitionNodes = navigator.getDefinitionNodes(NodeType.SEARCH_DEFINITION, ctsQName);
			break;
		default:
			break;
		}
		List<DefinitionBean> definitions = new ArrayList<DefinitionBean>();
		for (DefinitionNode definitionNode : definitionNodes) {
			definitions.add(definitionNode.getDefinition());
		}
		return definitions;
	}

	/**
	 * Definition beans from the last refreshDefinitions call, null until it first runs.
	 */
	private static List<DefinitionBean> analysisList = null;
	private static List<DefinitionBean> indexList = null;

	/**
	 * Raw definitions grouped by the CTS name string each definition reports.
	 */
	private static Map<String, List<Definition>> ctsAnalysisMap = null;

	private static Map<String, List<Definition>> ctsIndexMap = null;

	/**
	 * Each call replaces all four caches with new objects, so callers holding the old ones keep
	 * stale data.
	 */
	public static void refreshDefinitions() throws Exception {
		UDMSClient udmsClient = ClientManager.getUDMSClient();

		// analysis
		analysisList = new ArrayList<DefinitionBean>();
		ctsAnalysisMap = new TreeMap<String, List<Definition>>();
		// Every entry is cast to AnalysisDefinition below, so a different type in this list throws
		// ClassCastException.
		List<Definition> definitionList = udmsClient.listAnalysisDefinition();
		for (Definition d : definitionList) {
			// Reuses the list already stored for this CTS or starts one. For example, A and B on
			// CTS x and C on CTS y give {x=[A, B], y=[C]}.
			List<Definition> dList = ctsAnalysisMap.get(d.getCTSName());
			if (dList == null) {
				dList = new ArrayList<Definition>();
			}
			dList.add(d);
			analysisList.add(new AnalysisBean((AnalysisDefinition) d));
			ctsAnalysisMap.put(d.getCTSName(), dList);
		}

		// index
		indexList = new ArrayList<DefinitionBean>();
		ctsIndexMap = new TreeMap<String, List<Definition>>();
		// The same grouping as above, but each entry is cast to IndexDefinition.
		definitionList = udmsClient.listIndexDefinition();
		for (Definition d : definitionList) {
			List<Definition> dList = ctsIndexMap.get(d.getCTSName());
			if (dList == null) {
				dList = new ArrayList<Definition>();
			}
			dList.add(d);
			indexList.add(new IndexBean((IndexDefinition) d));
			ctsIndexMap.put(d.getCTSName(), dList);
		}
	}

	/**
	 * Any type other than ANALYSIS reads the index map.
	 */
	public static List<Definition> getDefinitions(QName ctsQName, DefinitionType definitionType) throws Exception {
		Map<String, List<Definition>> ctsDefinitionMap = null;
		if (definitionType == DefinitionType.ANALYSIS) {
			ctsDefinitionMap = ctsAnalysisMap;
		} else {
			ctsDefinitionMap = ctsIndexMap;
		}
		// The key is ctsQName.toString(), so a hit needs that string to equal the getCTSName value
		// used when grouping.
		List<Definition> definitions = ctsDefinitionMap.get(ctsQName.toString());
		if (definitions == null) {
			// A missing key stores a new empty list in the cache, so repeated calls for the same
			// CTS return that same list object.
			definitions = new ArrayList<Definition>();
			ctsDefinitionMap.put(ctsQName.toString(), definitions);
		}
		return definitions;
	}

	/**
	 * Maps each PluginType to the navigator's plugin NodeType and collects each node's PluginBean.
	 */
	public static List<PluginBean> getPluginInfos(PluginType pluginType) {
		List<PluginNode> pluginNodes = null;
		switch (pluginType) {
		case ANALYSIS:
			pluginNodes = navigator.getPluginNodes(NodeType.ANALYZER);
			break;
		case INDEX:
			pluginNodes = navigator.getPluginNodes(NodeType.INDEXER);
			break;
		case SEARCH:
			pluginNodes = navigator.getPluginNodes(NodeType.SEARCHER);
			break;
		default:
			break;
		}
		List<PluginBean> plguins = new ArrayList<PluginBean>();
		for (PluginNode pluginNode : pluginNodes) {
			plguins.add(pluginNode.getPluginInfo());
		}
		return plguins;
	}

	public static PluginBean getPluginInfo(PluginType pluginType, String pluginName) {
		List<PluginBean> plguins = getPluginInfos(pluginType);
		for (PluginBean pluginInfo : plguins) {
			// pluginName must be non-null, since equals is called on it; the first match wins.
			if (pluginName.equals(pluginInfo.getPluginName())) {
				return pluginInfo;
			}
		}
		return null;
	}

	/**
	 * The one shared tree, null until getNavigator creates it.
	 */
	private static Navigator navigator = null;
}

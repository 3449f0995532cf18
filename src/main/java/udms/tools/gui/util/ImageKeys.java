/*
 * Gathers icon resource paths as string constants, each relative to an icons folder and naming a
 * GIF or PNG file. The class holds paths only and loads no images, so a wrong path shows up only
 * when something resolves it. Every key except the title logo is a compile-time constant, so Java
 * copies its value into each class that uses it, and editing a path means rebuilding those
 * classes. The title logo key is instead computed once, when this class initializes.
 */
package udms.tools.gui.util;

import java.util.Random;

public class ImageKeys {
	/**
	 * Private so the class cannot be instantiated; it only holds static keys.
	 */
	private ImageKeys() {
	}

	public static final String NAMESPACE = "icons/namespace.gif";
	public static final String CTS = "icons/CTS.gif";
	public static final String FEATURETYPE = "icons/featureType.gif";
	public static final String FEATURE = "icons/feature.gif";

	public static final String ADD_NAMESPACE = "icons/addNamespace.gif";
	public static final String ADD_CTS = "icons/addCTS.gif";
	public static final String ADD_FEATURETYPE = "icons/addFeatureType.gif";
	public static final String PLUGIN_NAVIGATOR = "icons/pluginNavigator.gif";
	public static final String ANALYZER_REPOSITORY = "icons/analyzerRepository.gif";
	public static final String INDEXER_REPOSITORY = "icons/indexerRepository.gif";
	/**
	 * The key names a searcher repository but the file is searchPlugins.gif, so trace this icon by
	 * its file name, not its key.
	 */
	public static final String SEARCHER_REPOSITORY = "icons/searchPlugins.gif";
	public static final String ANALYZER = "icons/analyzer.gif";
	public static final String INDEXER = "icons/indexer.gif";
	public static final String SEARCHER = "icons/searcher.gif";

	public static final String PLUGIN = "icons/plugin.gif";
	public static final String ADD_PLUGINS = "icons/addPlugins.gif";
	public static final String ADD_PLUGIN = "icons/addPlugin.gif";
	public static final String DEFINITION = "icons/definition.gif";
	/**
	 * Each definition kind has a plural-named file for its group and a singular-named file for a
	 * single item.
	 */
	public static final String ANALYSIS_DEFINITIONS = "icons/analysisDefinitions.gif";
	public static final String INDEX_DEFINITIONS = "icons/indexDefinitions.gif";
	public static final String SEARCH_DEFINITIONS = "icons/searchDefinitions.gif";
	public static final String ANALYSIS_DEFINITION = "icons/analysisDefinition.gif";
	public static final String INDEX_DEFINITION = "icons/indexDefinition.gif";
	public static final String SEARCH_DEFINITION = "icons/searchDefinition.gif";

	public static final String ADD_ANALYSIS_DEFINITION = "icons/addAnalysisDefinition.gif";
	public static final String ADD_INDEX_DEFINITION = "icons/addIndexDefinition.gif";

	public static final String CONNECTION = "icons/connection.gif";
	public static final String OPEN_CONNECTION = "icons/openConnection.gif";
	public static final String DISCONNECT = "icons/disconnect.gif";
	public static final String REFRESH = "icons/refresh.gif";
	public static final String DOWNLOAD = "icons/download.gif";
	public static final String SAVE_AS = "icons/saveAs.gif";
	
	public static final String ERROR_STATE = "icons/errorState.gif";
	
	// one of two title logos, picked at random on class load
	private static int num = new Random().nextInt(2);
	/**
	 * nextInt(2) yields 0 or 1, giving icons/titleLogo0.gif or icons/titleLogo1.gif. num is read
	 * only here, during class initialization, so reassigning it later leaves this key unchanged.
	 * num must stay declared above this line, because static initializers run in textual order.
	 */
	public static final String TITLELOGO = "icons/titleLogo" + num + ".gif";



	public static final String DIRTY = "icons/dirty.gif";
	public static final String DELETE = "icons/delete.gif";
	public static final String FINISHED = "icons/finished.gif";
	public static final String UNFINISHED = "icons/unfinished.gif";

	public static final String NEXT = "icons/next.gif";
	public static final String PREV = "icons/prev.gif";
	public static final String FIRST = "icons/first.gif";
	public static final String LAST = "icons/last.gif";

	public static final String NAVIGATOR = "icons/navigatorTree.gif";
	public static final String CHECKED = "icons/checked.gif";
	public static final String UNCHECKED = "icons/unchecked.gif";
	public static final String EXECUTE = "icons/exec.gif";
	public static final String KEYWORD = "icons/keyword.gif";

	public static final String NEW_QUERY = "icons/newQuery.gif";
	public static final String CONNECT_SERVER = "icons/connectServer.gif";
	public static final String FORM_BANNER = "icons/formBanner.gif";

	public static final String CDS = "icons/cds.gif";
	/**
	 * SUCCESS and CONNECTED point to PNG files while nearby keys use GIF, and a lookup finds only
	 * a file with that exact extension.
	 */
	public static final String SUCCESS = "icons/success.png";
	public static final String CONNECTED = "icons/connected.png";

	public static final String CMD = "icons/cmd.gif";
	public static final String IMPORT_DEFINITION = "icons/importDefinition.gif";
	public static final String EXPORT_DEFINITION = "icons/exportDefinition.gif";
	public static final String INSERT_DATA = "icons/insertData.gif";

	public static final String MIXIN = "icons/mixin.gif";

	public static final String VISUAL_EDITOR = "icons/visualEditor.gif";

	public static final String CLEAR_CDS = "icons/clearCDS.gif";

	/**
	 * Its file is mini.gif, unlike most keys here, whose file names follow their key names.
	 */
	public static final String EXPAND_CTS_Figure = "icons/mini.gif";

	public static final String LINK = "icons/link.gif";

	public static final String CTS_GRAPHICAL_ANALYSIS = "icons/CTSGraphicalAnalysis.gif";
	/**
	 * SaveImage.gif starts with a capital letter, and JAR entries and case-sensitive file systems
	 * need that exact case.
	 */
	public static final String SAVE_IMAGE = "icons/SaveImage.gif";
	public static final String ZOOM_IN = "icons/zoomIn.gif";
	public static final String ZOOM_OUT = "icons/zoomOut.gif";

	public static final String FIT = "icons/fit.gif";
	public static final String ROTATE = "icons/rotate.gif";
	public static final String ORIGINAL = "icons/original.gif";
	
	public static final String IMPORT_DATA = "icons/importData.gif";
	public static final String EXPORT_DATA = "icons/exportData.gif";

	public static final String PRIMARY_KEY = "icons/primaryKey.gif";
	
	public static final String RADIO_BUTTON_ENABLE = "icons/radioButtonEnable.png";
	public static final String RADIO_BUTTON_DISABLE = "icons/radioButtonDisable.png";
}

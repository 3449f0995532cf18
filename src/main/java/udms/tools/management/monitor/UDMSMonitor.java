/*
 * Starts the monitor services and keeps views of the cluster's servers and plugins, taken from
 * ZooKeeper. The constructor reads the ZooKeeper settings and the database directory, starts
 * DBManager and DataReceiver, and then loads the node list and the three plugin lists. Each
 * ZooKeeper read asks for a watch, and MonitorWatcher turns child-change events into fresh reloads
 * of the matching list. The refresh methods and the node getters are synchronized on this
 * instance, so a reload never overlaps a read through getNode or getNodeList.
 */
package udms.tools.management.monitor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.data.Stat;

import udms.core.plugins.analyzer.AnalyzerInfo;
import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.indexer.IndexerInfo;
import udms.core.plugins.searcher.SearcherInfo;
import udms.core.utils.zookeeper.ZooKeeperImpl;
import udms.core.utils.zookeeper.ZooKeeperItf;

public class UDMSMonitor {
	private Map<String, NodeInfo> nodelist = new HashMap<String, NodeInfo>();
	private List<String> nodes = new ArrayList<String>();
	private List<PluginInfo> analysis_plugins = new ArrayList<PluginInfo>();
	private List<PluginInfo> index_plugins = new ArrayList<PluginInfo>();
	private List<PluginInfo> search_plugins = new ArrayList<PluginInfo>();
	private ZooKeeperItf zk;
	private MonitorWatcher monitorWatcher = new MonitorWatcher();

	private String plugin_path_index = "/udms/plugins/index";
	private String plugin_path_analysis = "/udms/plugins/analysis";
	private String plugin_path_search = "/udms/plugins/search";
	private String node_path = "/udms/subscription/NodeList";

	/**
	 * Serves as the default database directory, but getZk replaces it with the udms.MonitorDir
	 * setting.
	 */
	private String dir = "/tmp/udmsdata";
	private static String UDMS_CONF = "conf/udms.properties";
	private DBManager manager;
	private DataReceiver receiver;
	static Logger logger = Logger.getLogger(UDMSMonitor.class);

	public UDMSMonitor() {
		try {
			// Must run before DBManager is built, because getZk sets dir, which becomes the
			// database path.
			zk = getZk();
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		manager = new DBManager(dir);
		manager.start();
		receiver = new DataReceiver();
		receiver.start();
		// init runs last, after both services are listening, so node lookups made right after
		// construction can reach the database service.
		init();
	}

	public void close() {
		// The servers are stopped before the database is closed, so no request arrives on a closed
		// connection.
		manager.stop();
		receiver.stop();
		zk.close();
		try {
			manager.close();
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
	}

	// Read monitor configuration
	private ZooKeeperItf getZk() throws IOException {
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(UDMS_CONF);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
			throw new IllegalStateException("The monitor's settings can't be read: " + e.getMessage(), e);
		}
		try {
			prop.load(fis);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		String ZookeeperString = prop.getProperty("udms.ZookeeperString");
		int ZookeeperTimeout = Integer.parseInt(prop
				.getProperty("udms.ZookeeperTimeout"));
		dir = prop.getProperty("udms.MonitorDir");
		try {
			fis.close();
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return new ZooKeeperImpl(ZookeeperString, ZookeeperTimeout);
	}

	// Init variables and set watcher
	private void init() {
		// The default watcher is installed before the getChildren calls in the refresh methods ask
		// for watches, so the events those watches fire reach MonitorWatcher.
		zk.addDefaultWatcher(monitorWatcher);
		refreshNodes();
		refreshPlugins(plugin_path_analysis);
		refreshPlugins(plugin_path_index);
		refreshPlugins(plugin_path_search);
	}

	// Get Server List from zookeeper
	private synchronized void refreshNodes() {
		// Both collections are rebuilt from scratch, so servers that have left ZooKeeper disappear
		// from the lists.
		if (nodes.size() > 0) {
			nodes.clear();
			nodelist.clear();
		}
		List<String> serverList = new ArrayList<String>();
		try {
			// Passing true asks for a watch on the node list again, so the next membership change
			// triggers another refresh; if the read fails, the list stays empty.
			serverList = zk.getChildren(node_path, true);
		} catch (KeeperException e) {
			logger.error(e.getMessage());
		} catch (InterruptedException e) {
			logger.error(e.getMessage());
		}
		for (String server : serverList) {
			server = server.substring(0, server.indexOf(':'));
			nodes.add(server);
			nodelist.put(server, new NodeInfo(server));
		}
	}

	// Return NodeInfo for particular address
	public synchronized NodeInfo getNode(String nodeIp) {
		// Only addresses from the last node refresh are accepted; any other address throws instead
		// of returning null.
		if (!nodes.contains(nodeIp)) {
			logger.error("The Node " + nodeIp + " is not the UDMS Server List!");
			throw new IllegalArgumentException("The Node " + nodeIp + " is not in the UDMS Server List");
		}
		return nodelist.get(nodeIp).update();
	}

	// Return the NodeInfo List
	public synchronized List<NodeInfo> getNodeList() {
		List<NodeInfo> nlist = new ArrayList<NodeInfo>(nodelist.size());
		for (Map.Entry<String, NodeInfo> node : nodelist.entrySet()) {
			// Each node is updated while the list is built, so every entry carries values fetched
			// during this call.
			nlist.add(node.getValue().update());
		}
		return nlist;
	}

	// Return All the plugins in a list
	public List<PluginInfo> getAllPlugin() {
		// Builds a new list in the order analysis, index, search, so changes to the returned list
		// do not reach the fields.
		List<PluginInfo> plugins = new ArrayList<PluginInfo>();
		plugins.addAll(this.analysis_plugins);
		plugins.addAll(this.index_plugins);
		plugins.addAll(this.search_plugins);
		return plugins;
	}

	// Return analysis plugin
	public List<PluginInfo> getAnalysisPlugin() {
		// Returns the live list, which refreshPlugins clears and refills when the plugin path
		// changes.
		return this.analysis_plugins;
	}

	// Return index plugin
	public List<PluginInfo> getIndexPlugin() {
		return this.index_plugins;
	}

	// Return search plugin
	public List<PluginInfo> getSearchPlugin() {
		return this.search_plugins;
	}

	// Update PluginInfo List when the plugins are changed
	private synchronized void refreshPlugins(String path) {
		List<String> plugins = new ArrayList<String>();

		try {
			// Passing true renews the watch on this plugin path; if the read fails, plugins stays
			// empty and the matching list is just cleared.
			plugins = zk.getChildren(path, true);
		} catch (KeeperException e) {
			logger.error(e.getMessage());
		} catch (InterruptedException e) {
			logger.error(e.getMessage());
		}
		if (path.equals(this.plugin_path_analysis)) {
			analysis_plugins.clear();
		} else if (path.equals(this.plugin_path_index)) {
			index_plugins.clear();
		} else if (path.equals(this.plugin_path_search)) {
			search_plugins.clear();
		}
		for (String plugin : plugins) {
			byte[] data = null;
			try {
				// If a read fails, data stays null and is still passed to fromJson.
				data = zk.getData(path + "/" + plugin, false, new Stat());
			} catch (KeeperException e) {
				logger.error(e.getMessage());
			} catch (InterruptedException e) {
				logger.error(e.getMessage());
			}
			// The path decides the PluginInfo subclass that parses the JSON and the list it joins.
			if (path.equals(this.plugin_path_analysis)) {
				PluginInfo pluginInfo = new AnalyzerInfo();
				pluginInfo.fromJson(data);
				this.analysis_plugins.add(pluginInfo);
			} else if (path.equals(this.plugin_path_index)) {
				PluginInfo pluginInfo = new IndexerInfo();
				pluginInfo.fromJson(data);
				this.index_plugins.add(pluginInfo);
			} else if (path.equals(this.plugin_path_search)) {
				PluginInfo pluginInfo = new SearcherInfo();
				pluginInfo.fromJson(data);
				this.search_plugins.add(pluginInfo);
			}
		}

	}

	// Monitor watcher on Zookeeper
	private class MonitorWatcher implements Watcher {

		public void process(WatchedEvent event) {
			// Only child-list changes are acted on, and the event path picks which one of the four
			// lists is reloaded; all other events are ignored.
			if (event.getType().equals(Watcher.Event.EventType.NodeChildrenChanged)) {
					
					if (event.getPath().equals(plugin_path_analysis)) {
						refreshPlugins(plugin_path_analysis);
					} else if (event.getPath().equals(plugin_path_index)) {
						refreshPlugins(plugin_path_index);
					} else if (event.getPath().equals(plugin_path_search)) {
						refreshPlugins(plugin_path_search);
					} else if (event.getPath().equals(node_path)) {
						refreshNodes();
					}
			}
		}
	}
}

// Stand-in for the UDMS master's management service (scripts/Management.avpr), acting on this machine only.
package udms.core.management;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.avro.Protocol;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.ipc.HttpServer;
import org.apache.avro.ipc.HttpTransceiver;
import org.apache.avro.ipc.generic.GenericRequestor;
import org.apache.avro.ipc.generic.GenericResponder;
import org.apache.log4j.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.ZooDefs;

import com.sun.management.OperatingSystemMXBean;

import udms.core.plugins.analyzer.AnalyzerInfo;
import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.api.PropertyValue;
import udms.core.process.model.api.Definition;
import udms.core.udbc.client.impl.UDMSClient;
import udms.core.utils.AvroUtils;
import udms.core.utils.zookeeper.ZooKeeperImpl;
import udms.core.utils.zookeeper.ZooKeeperItf;

/**
 * Holds the cluster's nodes and their roles (first read from conf/udms-cluster.properties: master, server,
 * analyzer, indexer) and which node services run. A running service is registered as
 * /udms/subscription/NodeList/&lt;ip&gt;:&lt;udms.AvroUDBCPort&gt; in ZooKeeper and emits this machine's load to the
 * monitor (udms.MonitorHost:udms.MonitorPort) every few seconds. The store's plugins are published as JSON under
 * /udms/plugins/&lt;analysis|index|search&gt;/&lt;name&gt; (search plugins by name only). The store's definitions are not run: their task
 * counters stay 0, no CDS fails, and each running analyzer or indexer is a worker of every definition of its
 * kind. With arguments, it is the client the cluster scripts use: MESSAGE MASTER IP... sends startService or
 * stopService for each IP to the service on MASTER.
 */
public class ManagementServer extends GenericResponder {
	private static final String NODE_PATH = "/udms/subscription/NodeList";
	private static final long PERIOD = 3000;
	private Properties conf = load("conf/udms.properties");
	private Protocol data = AvroUtils.getProtocol("scripts/Data.avpr");
	private Map<String, Set<String>> roles = new TreeMap<String, Set<String>>();
	private Set<String> running = new TreeSet<String>();
	private ZooKeeperItf zk;
	private UDMSClient client;
	private HttpServer server;
	private Timer timer = new Timer(true);
	static Logger logger = Logger.getLogger(ManagementServer.class);

	public ManagementServer() throws Exception {
		super(AvroUtils.getProtocol("scripts/Management.avpr"));
		client = new UDMSClient("admin", "123");
		zk = new ZooKeeperImpl(conf.getProperty("udms.ZookeeperString"), Integer.parseInt(conf.getProperty("udms.ZookeeperTimeout")));
		zk.createPath(NODE_PATH);
		publishPlugins();
		Properties cluster = load("conf/udms-cluster.properties");
		String[][] keys = { { "udms.Master", "master" }, { "udms.ServerNode", "server" }, { "udms.Analyzer", "analyzer" }, { "udms.Indexer", "indexer" } };
		for (String[] key : keys) {
			for (String ip : cluster.getProperty(key[0], "").split(";")) {
				if (!ip.isEmpty()) {
					roles.computeIfAbsent(ip, k -> new TreeSet<String>()).add(key[1]);
				}
			}
		}
		for (String ip : roles.keySet()) {
			startService(ip);
		}
		server = new HttpServer(this, Integer.parseInt(conf.getProperty("udms.ManagementPort")));
		server.start();
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (ManagementServer.this) {
					try {
						publishPlugins();
					} catch (Exception e) {
						logger.warn("plugins not published: " + e);
					}
					for (String ip : running) {
						emit(ip);
					}
				}
			}
		}, PERIOD, PERIOD);
	}

	public void close() {
		timer.cancel();
		server.close();
		zk.close();
	}

	public synchronized Object respond(Protocol.Message message, Object request) throws Exception {
		GenericRecord r = (GenericRecord) request;
		String ip = r.get("ip") == null ? null : r.get("ip").toString();
		String role = r.get("role") == null ? null : r.get("role").toString();
		switch (message.getName()) {
		case "getRole":
			return new ArrayList<String>(roles.getOrDefault(ip, Collections.<String> emptySet()));
		case "getNode":
			List<String> nodes = new ArrayList<String>();
			for (Map.Entry<String, Set<String>> node : roles.entrySet()) {
				if (node.getValue().contains(role)) {
					nodes.add(node.getKey());
				}
			}
			return nodes;
		case "addNode":
			roles.computeIfAbsent(ip, k -> new TreeSet<String>()).add(role);
			return null;
		case "setRole":
			if (roles.containsKey(ip)) {
				roles.put(ip, new TreeSet<String>(Collections.singleton(role)));
			}
			return null;
		case "deleteNode":
			stopService(ip);
			roles.remove(ip);
			return null;
		case "startService":
			startService(ip);
			return null;
		case "stopService":
			stopService(ip);
			return null;
		case "getErrorCDS": // no task runs here, so no CDS failed
			return new HashMap<String, String>();
		case "getCDSErrorLog":
			return new ArrayList<String>();
		case "getWorkerInfo":
			Map<String, GenericRecord> workers = new TreeMap<String, GenericRecord>();
			for (String worker : running) {
				Set<String> nodeRoles = roles.get(worker);
				if (nodeRoles.contains("analyzer") || nodeRoles.contains("indexer")) {
					GenericRecord w = record("WorkerStat");
					w.put("assigned", (nodeRoles.contains("analyzer") ? client.listAnalysisDefinition().size() : 0)
							+ (nodeRoles.contains("indexer") ? client.listIndexDefinition().size() : 0));
					w.put("active", 0);
					w.put("top", Integer.parseInt(conf.getProperty("udms.MapCount")));
					workers.put(worker, w);
				}
			}
			return workers;
		default: // getTaskInfo
			Map<String, List<GenericRecord>> counters = new TreeMap<String, List<GenericRecord>>();
			count(counters, client.listAnalysisDefinition(), "analyzer");
			count(counters, client.listIndexDefinition(), "indexer");
			List<GenericRecord> trackers = new ArrayList<GenericRecord>();
			for (Map.Entry<String, List<GenericRecord>> cts : counters.entrySet()) {
				GenericRecord collection = record("CollectionTracker");
				collection.put("collectionId", "stream");
				collection.put("counters", cts.getValue());
				GenericRecord tracker = record("CtsTracker");
				tracker.put("ctsName", cts.getKey());
				tracker.put("trackers", Collections.singletonList(collection));
				trackers.add(tracker);
			}
			GenericRecord info = record("TaskInfo");
			info.put("ctsTrackers", trackers);
			return info;
		}
	}

	private void count(Map<String, List<GenericRecord>> counters, List<? extends Definition> definitions, String workerRole) {
		long workers = 0;
		for (String ip : running) {
			if (roles.get(ip).contains(workerRole)) {
				workers++;
			}
		}
		for (Definition d : definitions) {
			GenericRecord c = record("DefinitionCounter");
			c.put("definitionId", d.getDefinitionID());
			for (String n : new String[] { "numCompleted", "numRunning", "numCrashed", "numAbandoned" }) {
				c.put(n, 0L);
			}
			c.put("numWorker", workers);
			counters.computeIfAbsent(d.getCTSName(), k -> new ArrayList<GenericRecord>()).add(c);
		}
	}

	private GenericRecord record(String type) {
		return new GenericData.Record(getLocal().getType(type));
	}

	private String node(String ip) {
		return NODE_PATH + "/" + ip + ":" + conf.getProperty("udms.AvroUDBCPort");
	}

	private void startService(String ip) throws Exception {
		if (roles.containsKey(ip) && running.add(ip)) {
			zk.create(node(ip), null, ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
			emit(ip);
		}
	}

	private void stopService(String ip) throws Exception {
		if (running.remove(ip)) {
			zk.delete(node(ip), -1);
		}
	}

	private void publishPlugins() throws Exception {
		Map<String, Map<String, String>> plugins = new TreeMap<String, Map<String, String>>();
		plugins.put("analysis", json(client.listAnalysisPlugin()));
		plugins.put("index", json(client.listIndexPlugin()));
		plugins.put("search", new TreeMap<String, String>());
		for (String name : client.createStatement().executeShow("list plugin search").split("\n")) {
			if (!name.isEmpty()) {
				plugins.get("search").put(name, new JSONObject().element("pluginName", name).toString());
			}
		}
		for (Map.Entry<String, Map<String, String>> type : plugins.entrySet()) {
			String path = "/udms/plugins/" + type.getKey();
			zk.createPath(path);
			for (String name : zk.getChildren(path, false)) {
				if (!type.getValue().containsKey(name)) {
					zk.delete(path + "/" + name, -1);
				}
			}
			for (Map.Entry<String, String> plugin : type.getValue().entrySet()) {
				try {
					zk.create(path + "/" + plugin.getKey(), plugin.getValue().getBytes("UTF-8"), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
				} catch (KeeperException.NodeExistsException e) {
				}
			}
		}
	}

	// The JSON that PluginInfo.fromJson reads, by plugin name.
	private static Map<String, String> json(List<PluginInfo> plugins) {
		Map<String, String> json = new TreeMap<String, String>();
		for (PluginInfo p : plugins) {
			JSONObject o = new JSONObject().element("pluginName", p.getPluginName()).element("className", p.getClassName())
					.element("pluginPath", p.getPluginPath()).element("inputFeatures", p.getInputFeatureNameList());
			JSONArray properties = new JSONArray();
			for (Map.Entry<String, PropertyValue> e : p.getPluginProperties().entrySet()) {
				properties.add(JSONObject.fromObject(e.getValue()).element("name", e.getKey()));
			}
			o.element("properties", properties);
			if (p instanceof AnalyzerInfo) {
				o.element("outputFeatures", ((AnalyzerInfo) p).getOutputFeatureNameList()).element("runMethod", ((AnalyzerInfo) p).getRunMethod().name());
			}
			json.put(p.getPluginName(), o.toString());
		}
		return json;
	}

	// Sends this machine's load as the node's data to the monitor.
	private void emit(String ip) {
		OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		File disk = new File(".");
		GenericRecord node = new GenericData.Record(data.getType("NodeData"));
		node.put("ipAddress", ip);
		node.put("status", 1);
		node.put("cpuRatio", (int) Math.max(0, Math.round(os.getCpuLoad() * 100)));
		node.put("memTotal", os.getTotalMemorySize());
		node.put("memUsed", os.getTotalMemorySize() - os.getFreeMemorySize());
		node.put("diskTotal", disk.getTotalSpace());
		node.put("diskUsed", disk.getTotalSpace() - disk.getFreeSpace());
		node.put("sessionNum", 0);
		node.put("time", System.currentTimeMillis());
		GenericRecord request = new GenericData.Record(data.getMessages().get("emit").getRequest());
		request.put("nodeData", node);
		try {
			HttpTransceiver t = new HttpTransceiver(new URL("http://" + conf.getProperty("udms.MonitorHost") + ":" + conf.getProperty("udms.MonitorPort")));
			new GenericRequestor(data, t).request("emit", request);
			t.close();
		} catch (IOException e) {
			logger.debug("monitor not reached: " + e);
		}
	}

	private static Properties load(String path) {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Can't read " + path, e);
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			ManagementServer m = new ManagementServer();
			Runtime.getRuntime().addShutdownHook(new Thread(m::close));
			logger.info("UDMS management service started on port " + m.conf.getProperty("udms.ManagementPort"));
			return;
		}
		Protocol p = AvroUtils.getProtocol("scripts/Management.avpr");
		GenericRequestor requestor = new GenericRequestor(p, new HttpTransceiver(new URL("http://" + args[1] + ":"
				+ load("conf/udms.properties").getProperty("udms.ManagementPort"))));
		for (int i = 2; i < args.length; i++) {
			GenericRecord r = new GenericData.Record(p.getMessages().get(args[0]).getRequest());
			r.put("ip", args[i]);
			requestor.request(args[0], r);
			System.out.println(args[0] + " " + args[i]);
		}
	}
}

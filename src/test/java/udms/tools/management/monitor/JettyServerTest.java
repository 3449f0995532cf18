/*
 * Exercises the management console's HTTP paths against an in-process ZooKeeper, a
 * ManagementServer and a seeded store. The store holds namespace ns, CTS ns:img, analysis
 * definition d1 and index definition i1, plus the analysis plugin face. start has a required
 * order: the store property is set before any client or server is made, ZooKeeper is up before the
 * ManagementServer, and a free port is in udms.ConsolePort before JettyServer is created. get
 * turns each request into a "status body" string, await polls get until a predicate holds, and
 * plugin builds a descriptor ZIP. All tests share the one console started here.
 */
package udms.tools.management.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import udms.core.management.ManagementServer;
import udms.core.udbc.client.impl.UDMSClient;

// The management console's jobs through its HTTP paths, with an in-process ZooKeeper (on the port of
// conf/udms.properties), the management stand-in and a store of one CTS with two definitions.
public class JettyServerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static ServerCnxnFactory zooKeeper;
	private static ManagementServer master;
	private static JettyServer console;
	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		// The store location is a system property, so it is set before any client or server below
		// is made.
		System.setProperty("udms.store", tmp.newFolder("store").getPath());
		File model = tmp.newFolder("model");
		write(new File(model, "a.xml"), "<namespace name='ns'><cts name='ns:img'/></namespace>");
		write(new File(model, "b.xml"), "<definition><analysisDefinition><definitionId>d1</definitionId><pluginName>face</pluginName>"
				+ "<ctsName>ns:img</ctsName></analysisDefinition><indexDefinition><definitionId>i1</definitionId><pluginName>hash</pluginName>"
				+ "<ctsName>ns:img</ctsName></indexDefinition></definition>");
		UDMSClient client = new UDMSClient("admin", "123");
		client.importXML(model.getPath());
		// Only face is added here; pluginList adds hash itself and then waits until it is listed.
		client.addPlugin("analysis", plugin("AnalyzerInfo", "face"));
		String zk = load("conf/udms.properties").getProperty("udms.ZookeeperString");
		// The port is whatever follows the first colon of udms.ZookeeperString, so localhost:2181
		// gives 2181; 60 is the limit on client connections.
		zooKeeper = ServerCnxnFactory.createFactory(Integer.parseInt(zk.substring(zk.indexOf(':') + 1)), 60);
		// 2000 is ZooKeeper's tick time in milliseconds.
		zooKeeper.startup(new ZooKeeperServer(tmp.newFolder("zk"), tmp.newFolder("zklog"), 2000));
		master = new ManagementServer();
		// A socket bound to port 0 gets a free port from the system; it is closed again so the
		// console can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("udms.ConsolePort", String.valueOf(port));
		console = new JettyServer();
		console.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		console.stop();
		master.close();
		zooKeeper.shutdown();
		System.clearProperty("udms.store");
		System.clearProperty("udms.ConsolePort");
	}

	@Test
	public void nodeMetricsAndStatus() throws Exception {
		// The list is polled until a node reports memory use other than zero, so the first
		// hardware sample has arrived.
		JSONObject node = JSONArray.fromObject(await("/monitor/nodes", a -> a.contains("usedMemory\":") && !a.contains("usedMemory\":0"))).getJSONObject(0);
		assertEquals("127.0.0.1", node.getString("ip"));
		JSONObject hardware = node.getJSONObject("hardwareInfo");
		assertTrue(hardware.getLong("usedMemory") <= hardware.getLong("totalMemory") && hardware.getLong("totalDisk") > 0);
		// timeInfo is a local time in yyyy-MM-dd HH:mm:ss, and up to a minute of difference from
		// this machine's clock is allowed.
		long reported = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(hardware.getString("timeInfo")).getTime();
		assertTrue(hardware.getString("timeInfo"), Math.abs(System.currentTimeMillis() - reported) < 60000);
		assertTrue(get("/monitor/node?ip=127.0.0.1").contains("\"ip\":\"127.0.0.1\""));
	}

	@Test
	public void pluginList() throws Exception {
		// substring(4) strips get's "200 " prefix, which assumes a three-digit status followed by
		// a space.
		JSONObject face = JSONArray.fromObject(get("/monitor/plugins/analysis").substring(4)).getJSONObject(0);
		assertEquals("face", face.getString("pluginName"));
		assertEquals("BATCH", face.getString("runMethod"));
		new UDMSClient("admin", "123").addPlugin("index", plugin("IndexerInfo", "hash"));
		await("/monitor/plugins/index", a -> a.contains("\"pluginName\":\"hash\""));
		// The combined list shows plugins by class name, demo.hash as written by plugin.
		assertTrue(get("/monitor/plugins").contains("demo.hash"));
		assertEquals("200 []", get("/monitor/plugins/search"));
	}

	@Test
	public void clusterAdministration() throws Exception {
		get("/cluster/addNode?ip=127.0.0.2&role=analyzer");
		// The analyzer list holds the seeded node first, then the one just added.
		assertEquals("200 [\"127.0.0.1\",\"127.0.0.2\"]", get("/cluster/getNode?role=analyzer"));
		get("/cluster/startService?ip=127.0.0.2");
		await("/monitor/nodes", a -> a.contains("127.0.0.2"));
		get("/cluster/setRole?ip=127.0.0.2&role=indexer");
		assertEquals("200 [\"indexer\"]", get("/cluster/getRole?ip=127.0.0.2"));
		get("/cluster/stopService?ip=127.0.0.2");
		// Once the service stops, the node leaves the monitored list; deleteNode then removes it,
		// after which it has no role.
		await("/monitor/nodes", a -> !a.contains("127.0.0.2"));
		assertEquals("200 done", get("/cluster/deleteNode?ip=127.0.0.2"));
		assertEquals("200 []", get("/cluster/getRole?ip=127.0.0.2"));
	}

	@Test
	public void wholeSystemStopAndStart() throws Exception {
		assertEquals("200 done", get("/cluster/stopUDMS"));
		// A whole-system stop shows up as an empty node list; the node returns after startUDMS, so
		// later tests find it running.
		await("/monitor/nodes", a -> a.equals("200 []"));
		get("/cluster/startUDMS");
		await("/monitor/nodes", a -> a.contains("127.0.0.1"));
	}

	@Test
	public void streamTasks() throws Exception {
		// i1 was never changed, so it shows its initial state. d1 is set and read back. An unknown
		// id gives false on update and null on read, and a state outside the known names gives a
		// 500.
		assertEquals("200 SUBSCRIBE_AND_LISTEN", get("/task/getDefinitionUpdateState?definitionId=i1"));
		assertEquals("200 true", get("/task/updateDefinitionState?definitionId=d1&state=DO_NOT_SUBSCRIBE"));
		assertEquals("200 DO_NOT_SUBSCRIBE", get("/task/getDefinitionUpdateState?definitionId=d1"));
		assertEquals("200 false", get("/task/updateDefinitionState?definitionId=none&state=DO_NOT_SUBSCRIBE"));
		assertEquals("200 null", get("/task/getDefinitionUpdateState?definitionId=none"));
		assertTrue(get("/task/updateDefinitionState?definitionId=d1&state=LATER").startsWith("500 error"));
		assertEquals("200 {}", get("/task/getErrorCDS?subscriptionId=d1&begin=0&end=10"));
		assertEquals("200 []", get("/task/getCDSErrorLog?cdsId=c1&definitionId=d1&num=5"));
		JSONObject worker = JSONObject.fromObject(get("/task/getWorkerInfo").substring(4)).getJSONObject("127.0.0.1");
		assertEquals(2, worker.getInt("assigned"));
		assertEquals(4, worker.getInt("top"));
		// getTaskInfo nests its counters as ctsInfo, then a list per CTS name, then definitionInfo
		// keyed by definition id.
		JSONObject counters = JSONObject.fromObject(get("/task/getTaskInfo").substring(4)).getJSONObject("ctsInfo").getJSONArray("ns:img")
				.getJSONObject(0).getJSONObject("definitionInfo");
		assertEquals(1, counters.getJSONObject("d1").getInt("numWorker"));
		assertEquals(0, counters.getJSONObject("i1").getInt("numCompleted"));
	}

	@Test
	public void setup() throws Exception {
		// These three conf files are read first and written back in the finally block. The three
		// properties files that submit creates are deleted there.
		String[] kept = { "udms.properties", "udms-cluster.properties", "nodes" };
		byte[][] before = new byte[kept.length][];
		for (int i = 0; i < kept.length; i++) {
			before[i] = Files.readAllBytes(new File("conf", kept[i]).toPath());
		}
		try {
			assertTrue(get("/setup/system?zooKeeperAddr=127.0.0.1:2181&monitorDir=udms-monitor").contains("\"zooKeeperAddr\":\"127.0.0.1:2181\""));
			get("/setup/cluster?master=127.0.0.1&nodeList=127.0.0.1,10.1.2.3&analyzer=127.0.0.1");
			get("/setup/mysql?host=127.0.0.1&user=udms");
			get("/setup/memcached?servers=127.0.0.1:11211");
			get("/setup/xml?enable=false");
			assertTrue(get("/setup/xml?color=red").startsWith("500 error"));
			// Submitting twice must answer the same, and the log checked below must end with the
			// lines of one run.
			assertEquals("200 done", get("/setup/submit"));
			assertEquals("200 done", get("/setup/submit"));
			assertEquals("localhost\n10.1.2.3", new String(Files.readAllBytes(new File("conf/nodes").toPath()), StandardCharsets.UTF_8));
			assertEquals("127.0.0.1", load("conf/udms-cluster.properties").getProperty("udms.Analyzer"));
			assertEquals("127.0.0.1:2181", load("conf/udms.properties").getProperty("udms.ZookeeperString"));
			assertEquals("udms", load("conf/mysql.properties").getProperty("mysql.User"));
			assertEquals("127.0.0.1:11211", load("conf/memcached.properties").getProperty("memcached.servers"));
			assertEquals("false", load("conf/xmldb.properties").getProperty("xmldb.Enable"));
			String log = new String(Files.readAllBytes(new File("setup.log").toPath()), StandardCharsets.UTF_8);
			assertTrue(log, log.endsWith("setup, master 127.0.0.1\nlocalhost: set up\n10.1.2.3: skipped, not this machine\n"));
		} finally {
			for (int i = 0; i < kept.length; i++) {
				Files.write(new File("conf", kept[i]).toPath(), before[i]);
			}
			for (String written : new String[] { "mysql", "memcached", "xmldb" }) {
				new File("conf/" + written + ".properties").delete();
			}
		}
	}

	@Test
	public void onlyThisMachineReachesTheConsole() throws Exception {
		// Every non-loopback address of every interface is tried. A connect refused or timed out
		// within 2 s passes, and one that succeeds fails the test.
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(n.getInetAddresses())) {
				if (!a.isLoopbackAddress()) {
					try (Socket s = new Socket()) {
						s.connect(new InetSocketAddress(a, port), 2000);
						fail("the console answers on " + a);
					} catch (IOException refused) {
					}
				}
			}
		}
	}

	@Test
	public void unknownPath() throws Exception {
		assertEquals("404 unknown path /monitor/cpu", get("/monitor/cpu"));
	}

	// "<status> <body>"
	private static String get(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		// For status 400 and up the body comes from the error stream, so 404 and 500 answers are
		// returned as strings instead of thrown as exceptions.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			// The body is trimmed, so expected strings carry no trailing newline.
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	// the body of the first answer that passes, within 10 seconds
	private static String await(String path, Predicate<String> test) throws Exception {
		String answer = null;
		// 50 tries 200 ms apart make the 10 seconds; on timeout the last answer goes into the
		// failure message.
		for (int i = 0; i < 50; i++) {
			answer = get(path);
			if (test.test(answer)) {
				// Returns the answer without its status and space.
				return answer.substring(4);
			}
			Thread.sleep(200);
		}
		fail(path + ": " + answer);
		// Not reached, since fail throws.
		return null;
	}

	private static String plugin(String type, String name) throws IOException {
		File zip = tmp.newFile(name + ".zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry(name + ".xml"));
			z.write(("<" + type + "><pluginName>" + name + "</pluginName><className>demo." + name + "</className></" + type + ">")
					.getBytes(StandardCharsets.UTF_8));
			// The jar entry is left empty, and the descriptor holds only the plugin's name and
			// class.
			z.putNextEntry(new ZipEntry(name + ".jar"));
		}
		return zip.getPath();
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads a properties file by a path relative to the working directory.
	 */
	private static Properties load(String path) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		}
		return p;
	}
}

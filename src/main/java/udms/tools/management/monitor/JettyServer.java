/*
 * Serves the management console over HTTP through an embedded Jetty server. start creates the
 * monitor, the cluster and task managers and the named configs, sets the first connector's host
 * and installs a single handler. Each request then goes to serve, which asks answer for a result
 * and writes it out as text or JSON. answer maps a fixed path to one manager call, or a
 * /setup/<name> path to a config whose setters it calls by reflection from the query parameters.
 * stop must come after start, since it closes the monitor and task manager that start creates.
 */
package udms.tools.management.monitor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.mortbay.jetty.Request;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.AbstractHandler;

import udms.core.process.model.api.DefinitionUpdateState;
import udms.tools.management.manager.ClusterManager;
import udms.tools.management.manager.StreamTaskManager;
import udms.tools.management.setup.AbstractConfig;
import udms.tools.management.setup.ClusterConfig;
import udms.tools.management.setup.MemcachedConfig;
import udms.tools.management.setup.MySQLConfig;
import udms.tools.management.setup.SystemConfig;
import udms.tools.management.setup.UDMSSetup;
import udms.tools.management.setup.XmlConfig;

// The management console's HTTP front: one GET path per operation, parameters in the query,
// answers as plain text or JSON. The port is the system property udms.ConsolePort (default 8080).
public class JettyServer {
	private Server server = new Server(Integer.getInteger("udms.ConsolePort", 8080));
	private UDMSMonitor monitor;
	private ClusterManager cluster;
	private StreamTaskManager tasks;
	/**
	 * Keys are the path segment after /setup/; the linked map keeps the order in which start puts
	 * them.
	 */
	private Map<String, AbstractConfig> configs = new LinkedHashMap<String, AbstractConfig>();
	static Logger logger = Logger.getLogger(JettyServer.class);

	public void start() {
		monitor = new UDMSMonitor();
		cluster = new ClusterManager();
		tasks = new StreamTaskManager();
		configs.put("system", new SystemConfig());
		configs.put("cluster", new ClusterConfig());
		configs.put("mysql", new MySQLConfig());
		configs.put("memcached", new MemcachedConfig());
		configs.put("xml", new XmlConfig());
		// only this machine reaches the console, unless the system property udms.ConsoleHost names another address
		server.getConnectors()[0].setHost(System.getProperty("udms.ConsoleHost", "127.0.0.1"));
		// Each request is marked handled after serve has written its answer, so Jetty takes the
		// response as complete.
		server.setHandler(new AbstractHandler() {
			public void handle(String target, HttpServletRequest request, HttpServletResponse response, int dispatch) throws IOException {
				serve(target, request, response);
				((Request) request).setHandled(true);
			}
		});
		try {
			server.start();
		} catch (Exception e) {
			// A failed start is only logged: start returns normally and the console does not
			// listen.
			logger.error("The console can't start: " + e);
		}
	}

	public void stop() throws Exception {
		server.stop();
		monitor.close();
		tasks.close();
	}

	private void serve(String target, HttpServletRequest request, HttpServletResponse response) throws IOException {
		Object answer;
		try {
			answer = answer(target, request);
			// A null answer becomes 404 with a text naming the path, and an exception becomes 500
			// with its text; any other answer gets 200.
			response.setStatus(answer == null ? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_OK);
			if (answer == null) {
				answer = "unknown path " + target;
			}
		} catch (Exception e) {
			logger.error(target + ": " + e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			answer = "error: " + e;
		}
		// Collections go out as JSON arrays; Strings, Booleans and enums as plain text; any other
		// object, such as a config bean, as a JSON object built from its properties.
		if (answer instanceof Collection) {
			answer = JSONArray.fromObject(answer);
		} else if (!(answer instanceof String || answer instanceof Boolean || answer instanceof Enum)) {
			answer = JSONObject.fromObject(answer);
		}
		response.setContentType((answer instanceof JSONArray || answer instanceof JSONObject ? "application/json" : "text/plain")
				+ "; charset=UTF-8");
		response.getWriter().println(answer);
	}

	/**
	 * Returns null only for a path that matches no case and no config, which serve turns into 404.
	 * A missing or non-numeric begin, end or num makes parseInt throw, and an unknown state name
	 * makes valueOf throw, both answered as 500.
	 */
	private Object answer(String path, HttpServletRequest q) throws Exception {
		switch (path) {
		case "/monitor/nodes":
			return monitor.getNodeList();
		case "/monitor/node":
			return monitor.getNode(q.getParameter("ip"));
		case "/monitor/plugins":
			return monitor.getAllPlugin();
		case "/monitor/plugins/analysis":
			return monitor.getAnalysisPlugin();
		case "/monitor/plugins/index":
			return monitor.getIndexPlugin();
		case "/monitor/plugins/search":
			return monitor.getSearchPlugin();
		case "/cluster/getRole":
			return cluster.getRole(q.getParameter("ip"));
		case "/cluster/getNode":
			return cluster.getNode(q.getParameter("role"));
		case "/cluster/addNode":
			cluster.addNode(q.getParameter("ip"), q.getParameter("role"));
			return "done";
		case "/cluster/deleteNode":
			cluster.deleteNode(q.getParameter("ip"));
			return "done";
		case "/cluster/setRole":
			cluster.setRole(q.getParameter("ip"), q.getParameter("role"));
			return "done";
		case "/cluster/startService":
			cluster.startService(q.getParameter("ip"));
			return "done";
		case "/cluster/stopService":
			cluster.stopService(q.getParameter("ip"));
			return "done";
		case "/cluster/startUDMS":
			cluster.startUDMS();
			return "done";
		case "/cluster/stopUDMS":
			cluster.stopUDMS();
			return "done";
		case "/task/updateDefinitionState":
			return tasks.updateDefinitionState(q.getParameter("definitionId"), DefinitionUpdateState.valueOf(q.getParameter("state")));
		case "/task/getDefinitionUpdateState":
			// The state is turned into its string, so a null state is sent as the text "null"
			// rather than through JSON conversion.
			return String.valueOf(tasks.getDefinitionUpdateState(q.getParameter("definitionId")));
		case "/task/getErrorCDS":
			return tasks.getErrorCDS(q.getParameter("subscriptionId"), Integer.parseInt(q.getParameter("begin")),
					Integer.parseInt(q.getParameter("end")));
		case "/task/getCDSErrorLog":
			return tasks.getCDSErrorLog(q.getParameter("cdsId"), q.getParameter("definitionId"), Integer.parseInt(q.getParameter("num")));
		case "/task/getWorkerInfo":
			return tasks.getWorkerInfo();
		case "/task/getTaskInfo":
			return tasks.getTaskInfo();
		case "/setup/submit":
			UDMSSetup.submit();
			return "done";
		}
		// substring(7) drops the "/setup/" prefix, so "/setup/mysql" looks up "mysql"; an unknown
		// name or a path outside /setup/ leaves config null.
		AbstractConfig config = path.startsWith("/setup/") ? configs.get(path.substring(7)) : null;
		if (config != null) {
			// each parameter calls the config's setter of that name; list values are comma-separated
			for (Object name : q.getParameterMap().keySet()) {
				String value = q.getParameter((String) name);
				Method setter = null;
				for (Method m : config.getClass().getMethods()) {
					// Matching ignores case, so "port" and "Port" both reach setPort; if several
					// one-parameter methods match, the last one in getMethods order is used.
					if (m.getName().equalsIgnoreCase("set" + name) && m.getParameterTypes().length == 1) {
						setter = m;
					}
				}
				if (setter == null) {
					throw new IllegalArgumentException("no setting " + name);
				}
				// A List parameter gets a new ArrayList of the comma-split value, "a,b" giving [a,
				// b] and an empty value an empty list; any other parameter type gets the raw
				// string, and invoke throws if the setter takes another type, which serve answers
				// as 500.
				setter.invoke(config, setter.getParameterTypes()[0] == List.class
						? new ArrayList<String>(value.isEmpty() ? Arrays.<String> asList() : Arrays.asList(value.split(","))) : value);
			}
		}
		// With the setters applied, the config itself is returned and sent as a JSON object, so a
		// /setup/<name> request without parameters just reads the settings back.
		return config;
	}
}

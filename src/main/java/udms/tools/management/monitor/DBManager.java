/*
 * Stores per-node hardware metrics in an embedded Derby database and serves them over Avro HTTP
 * RPC. The constructor loads the Avro protocol, opens or creates the database and its NodeData
 * table, and schedules a recurring purge of rows older than one period. start() binds an
 * HttpServer on port 11210 whose handler inserts a row for "UpdateData" and returns the newest row
 * for an address on "GetData". The purge task and the handler share the single Connection, so
 * init() must succeed before either runs. stop() closes only the HTTP server, while close()
 * cancels the timer and closes the connection.
 */
package udms.tools.management.monitor;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.avro.Protocol;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.ipc.HttpServer;
import org.apache.avro.ipc.generic.GenericResponder;
import org.apache.log4j.Logger;

import udms.core.utils.AvroUtils;

public class DBManager {
	private static String driver = "org.apache.derby.jdbc.EmbeddedDriver";
	private String database_path;
	private String protocol_id = "jdbc:derby:";
	private String protocol_path = "scripts/Data.avpr";
	private Connection conn = null;
	private Protocol protocol;
	private HttpServer server;
	private Timer timer;
	private int port = 11210;
	/**
	 * Serves as both the timer interval and the retention window: each run deletes rows whose time
	 * is more than one period old.
	 */
	private long period = 1000 * 3600; // 1 hour
	static Logger logger = Logger.getLogger(DBManager.class);

	public DBManager(String database_path) {
		this.database_path = database_path;
		// Loaded before start() because createServer hands it to the handler, which needs it to
		// decode requests and build response records.
		protocol = AvroUtils.getProtocol(protocol_path);
		// Must run before the timer is scheduled, since ReduceTask uses the connection that init
		// opens.
		init();
		// Set Timer to delete outdated data in the database
		timer = new Timer();
		// The first purge runs 5 seconds after construction, then once per period.
		timer.scheduleAtFixedRate(new ReduceTask(), 5000, period);
	}

	public void start() {
		try {
			server = createServer();
		} catch (IOException e) {
			logger.error(e.getMessage());
			throw new IllegalStateException("The monitor database service can't start on port " + port + ": " + e.getMessage(), e);
		}
		server.start();
	}

	public void stop() {
		// Only the HTTP listener is closed here; the purge timer and the database connection stay
		// open until close().
		server.close();
	}

	private HttpServer createServer() throws IOException {
		return new HttpServer(new DataBaseHandler(protocol), port);
	}

	public void init() {
		try {
			// Loading the class registers the driver with DriverManager; failures are only logged,
			// so a missing driver surfaces as the SQLException from getConnection below.
			Class.forName(driver).newInstance();
		} catch (InstantiationException e) {
			logger.error(e.getMessage());
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage());
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage());
		}

		// 创建或打开已存在的数据库
		try {
			File file = new File(database_path);
			// Derby is only asked to create the database when the directory is absent; an existing
			// directory is opened as is.
			if (file.exists()) {
				conn = DriverManager
						.getConnection(protocol_id + database_path);
				logger.debug("Database exists!");
			} else {
				conn = DriverManager.getConnection(protocol_id + database_path
						+ ";create=true");
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
			throw new IllegalStateException("The monitor database " + database_path + " can't be opened: " + e.getMessage(), e);
		}

		// 检查表是否已被创建，且只创建一次
		try {
			DatabaseMetaData dmd = conn.getMetaData();
			// Derby stores unquoted identifiers in upper case, so the table created as NodeData is
			// found under the name NODEDATA.
			ResultSet rs = dmd.getTables(null, null, "NODEDATA", null);
			if (rs.next()) {
				logger.debug("Table exists!");
			} else {
				// The column order defined here is the order that the positional INSERT in
				// DataBaseHandler relies on.
				String table = " CREATE TABLE NodeData(" + "ipAddress varchar(255),"
						+ "status int," + "cpuRatio int," + "memTotal BIGINT,"
						+ "memUsed BIGINT," + "diskTotal BIGINT,"
						+ "diskUsed BIGINT," + "sessionNum int," + "time BIGINT"
						+ ")";
				Statement stm = conn.createStatement();
				stm.executeUpdate(table);
				stm.close();
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
	}

	public void close() throws SQLException {
		// Cancelling first stops any further purges from being scheduled before the shared
		// connection is closed.
		timer.cancel();
		if (conn != null) {
			conn.close();
		}
	}

	private class ReduceTask extends TimerTask {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			// The time column holds epoch milliseconds, so with a period of 3,600,000 and now =
			// 10,000,000 every row with time below 6,400,000 is deleted.
			long past = now - period;
			String delete_sql = "delete from NodeData where time < "
					+ String.valueOf(past);
			try {
				Statement stm = conn.createStatement();
				int num = stm.executeUpdate(delete_sql);
				logger.info("Delete " + num + " records");
				stm.close();
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
		}
	}

	/* Receive and process data coming from DataReceiver */

	private class DataBaseHandler extends GenericResponder {

		public DataBaseHandler(Protocol local) {
			super(local);
		}

		/**
		 * Dispatches on the message name; any other message is answered by echoing its request
		 * object back.
		 */
		public Object respond(Protocol.Message msg, Object ob) throws Exception {
			logger.debug("DataBase operation");

			if (msg.getName().equals("UpdateData")) {
				GenericRecord rq = (GenericRecord) ob;
				// The request carries the metrics record under the field "nodeData".
				GenericRecord data = (GenericRecord) rq.get("nodeData");
				// Insert hardware log
				String hardware_sql = "INSERT INTO NodeData VALUES (" + "?, "
						+ data.get("status")
						+ ", " + data.get("cpuRatio") + ", "
						+ data.get("memTotal") + ", " + data.get("memUsed")
						+ ", " + data.get("diskTotal") + ", "
						+ data.get("diskUsed") + ", " + data.get("sessionNum")
						+ ", " + data.get("time") + ")";
				logger.debug(hardware_sql);
				PreparedStatement stmt = conn.prepareStatement(hardware_sql);
				stmt.setString(1, String.valueOf(data.get("ipAddress")));
				// The row count, normally 1, is returned as the reply, and DataReceiver casts it
				// to Integer.
				int line_num = stmt.executeUpdate();
				stmt.close();
				return line_num;
			} else if (msg.getName().equals("GetData")) {
				GenericRecord rq = (GenericRecord) ob;
				String address = rq.get("ipAddress").toString();
				String query = "SELECT * FROM NodeData WHERE ipAddress = ? "
						+ " ORDER BY time DESC FETCH FIRST 1 ROWS ONLY ";
				logger.debug(query);
				PreparedStatement stmt = conn.prepareStatement(query,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				stmt.setString(1, address);
				ResultSet rs = stmt.executeQuery();
				if (rs.next()) {
					GenericRecord responseData = new GenericData.Record(
							msg.getResponse());
					responseData.put("ipAddress", rs.getString("ipAddress"));
					// Each column is read as a string and parsed to Integer or Long so the values
					// fit the int and long fields of the response record.
					responseData.put("status",
							Integer.parseInt(rs.getString("status")));
					responseData.put("cpuRatio",
							Integer.parseInt(rs.getString("cpuRatio")));
					responseData.put("memTotal",
							Long.parseLong(rs.getString("memTotal")));
					responseData.put("memUsed",
							Long.parseLong(rs.getString("memUsed")));
					responseData.put("diskTotal",
							Long.parseLong(rs.getString("diskTotal")));
					responseData.put("diskUsed",
							Long.parseLong(rs.getString("diskUsed")));
					responseData.put("sessionNum",
							Integer.parseInt(rs.getString("sessionNum")));
					responseData.put("time",
							Long.parseLong(rs.getString("time")));
					stmt.close();
					return responseData;
				} else {
					// When no row exists, a placeholder is returned with ipAddress "0" and zeros
					// elsewhere; HardwareInfo treats "0" as no data and keeps its previous values.
					GenericRecord responseData = new GenericData.Record(
							msg.getResponse());
					responseData.put("ipAddress", "0");
					responseData.put("status", 0);
					responseData.put("cpuRatio", 0);
					responseData.put("memTotal", new Long(0));
					responseData.put("memUsed", new Long(0));
					responseData.put("diskTotal", new Long(0));
					responseData.put("diskUsed", new Long(0));
					responseData.put("sessionNum", 0);
					responseData.put("time", new Long(0));
					stmt.close();
					return responseData;
				}
			}

			return ob;
		}
	}
}

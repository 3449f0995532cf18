/*
 * Receives metrics that nodes push over Avro HTTP and forwards each one to the DBManager service
 * on the same host. The constructor loads the protocol and reads the listening port from
 * conf/udms.properties, and start() binds the server. For each "emit" message the handler opens a
 * transceiver to localhost on db_port and resends the unchanged request record as "UpdateData".
 * Every message, forwarded or not, is answered by returning the request itself.
 */
package udms.tools.management.monitor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.avro.Protocol;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.ipc.HttpServer;
import org.apache.avro.ipc.HttpTransceiver;
import org.apache.avro.ipc.Transceiver;
import org.apache.avro.ipc.generic.GenericRequestor;
import org.apache.avro.ipc.generic.GenericResponder;
import org.apache.log4j.Logger;

import udms.core.utils.AvroUtils;

public class DataReceiver {
	private HttpServer server;
	private Protocol protocol;
	private int port;
	/**
	 * Must equal the port that DBManager listens on, because emitted data is forwarded there.
	 */
	private int db_port = 11210;
	private String UDMS_CONF = "conf/udms.properties";
	private String protocol_path = "scripts/Data.avpr";
	static Logger logger = Logger.getLogger(DataReceiver.class);

	public DataReceiver() {
		protocol = AvroUtils.getProtocol(protocol_path);
		port = getPort();
	}

	public void start() {
		try {
			server = createServer();
		} catch (IOException e) {
			logger.error(e.getMessage());
			throw new IllegalStateException("The metrics receiver can't start on port " + port + ": " + e.getMessage(), e);
		}
		server.start();
	}

	public void stop() {
		server.close();
	}

	private int getPort() {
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
		// udms.MonitorPort must be present and numeric; a missing key gives parseInt a null
		// argument, which throws NumberFormatException.
		int p = Integer.parseInt(prop.getProperty("udms.MonitorPort"));
		try {
			fis.close();
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return p;
	}

	private HttpServer createServer() throws IOException {
		return new HttpServer(new DataHandler(protocol), port);
	}

	private class DataHandler extends GenericResponder {

		public DataHandler(Protocol local) {
			super(local);
		}

		public Object respond(Protocol.Message msg, Object ob) throws Exception {
			logger.debug("Receive Data from Client");
			if (msg.getName().equals("emit")) {
				logger.debug("Node Data");
				GenericRecord rq = (GenericRecord) ob;
				Transceiver t = null;
				try {
					// A new transceiver is created for each emit, so every forward opens its own
					// HTTP connection to the database service.
					t = new HttpTransceiver(new URL("http://localhost:"
							+ db_port));
				} catch (MalformedURLException e) {
					logger.warn(e.getMessage());
				}
				try {
					GenericRequestor requestor = new GenericRequestor(protocol,
							t);
					// The emit request is passed on unchanged, so "emit" and "UpdateData" must
					// share the same request shape with its "nodeData" field; the reply is the
					// inserted row count.
					int num = (Integer) requestor.request("UpdateData", rq);
					logger.debug("Send out Data To DataBase.");
					logger.debug("Line number updated:" + num);
				} catch (IOException e) {
					// A failed forward is only logged, and the sender still gets its echoed record
					// back.
					logger.warn(e.getMessage());
				}
			}

			return ob;
		}
	}
}

/*
 * Holds one node's latest hardware metrics, fetched on demand from the DBManager service at
 * localhost:11210. update() sends a GetData request carrying the stored address and copies the
 * fields of the response into this object. Because update() returns this, a caller can refresh and
 * read in one expression.
 */
package udms.tools.management.monitor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.avro.Protocol;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.ipc.HttpTransceiver;
import org.apache.avro.ipc.Transceiver;
import org.apache.avro.ipc.generic.GenericRequestor;
import org.apache.log4j.Logger;

import udms.core.utils.AvroUtils;

public class HardwareInfo {
	private String ipAddress;
	private int cpuRatio;
	private long memTotal;
	private long memUsed;
	private long diskTotal;
	private long diskUsed;
	private int sessionNum;
	private String timeInfo;
	private Protocol protocol;
	static Logger logger = Logger.getLogger(HardwareInfo.class);

	public HardwareInfo(String ipAddress) {
		this.ipAddress = ipAddress;
		// Uses the same protocol file as DBManager, so the GetData request and response schemas
		// match on both ends.
		protocol = AvroUtils.getProtocol("scripts/Data.avpr");
	}

	public int getCPURatio() {
		return cpuRatio;
	}

	public long getTotalMemory() {
		return memTotal;
	}

	public long getUsedMemory() {
		return memUsed;
	}

	public long getTotalDisk() {
		return diskTotal;
	}

	public long getUsedDisk() {
		return diskUsed;
	}

	public int getSessionNum() {
		return sessionNum;
	}

	public String getTimeInfo() {
		return timeInfo;
	}

	public HardwareInfo update() {
		Transceiver t = null;
		try {
			t = new HttpTransceiver(new URL("http://localhost:11210"));
		} catch (MalformedURLException e) {
			logger.error(e.getMessage());
		}

		try {
			GenericRequestor requestor = new GenericRequestor(protocol, t);
			GenericRecord ip = new GenericData.Record(protocol.getMessages()
					.get("GetData").getRequest());
			ip.put("ipAddress", ipAddress);
			GenericRecord rs = (GenericRecord) requestor.request("GetData", ip);

			// The string "0" marks that no row exists; returning early keeps the values from the
			// last successful update, or zeros and a null timeInfo if there has been none.
			if (rs.get("ipAddress").toString().equals("0")) {
				return this;
			} else {
				// The casts follow Avro's generic mapping of int to Integer and long to Long.
				cpuRatio = (Integer) rs.get("cpuRatio");
				memTotal = (Long) rs.get("memTotal");
				memUsed = (Long) rs.get("memUsed");
				diskTotal = (Long) rs.get("diskTotal");
				diskUsed = (Long) rs.get("diskUsed");
				sessionNum = (Integer) rs.get("sessionNum");
				DateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// time is in epoch milliseconds and is formatted in the JVM's default time zone,
				// for example 0 becomes 1970-01-01 00:00:00 in UTC.
				timeInfo = d.format(new Date((long) rs.get("time")));
			}

		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		try {
			t.close();
		} catch (IOException e) {
			logger.warn(e.getMessage());
		}

		return this;
	}

}

/*
 * Converts connection settings between a ConnectionInfo object and a Java properties file. Saving
 * builds the property set from the object and writes it to a file named after the ZooKeeper host
 * in the working directory, while loading reads any given path and maps the same keys back. The
 * ZooKeeper host and port share one "host:port" key, which is split apart again on load.
 */
package udms.tools.gui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import udms.tools.gui.model.util.ConnectionInfo;

public class ConfigFileHelper {

	public static ConnectionInfo fromConfigFile(String filePath) throws Exception 
	{
		Properties prop = new Properties();
	    // The stream is closed in the finally block even when loading fails.
	    FileInputStream fis = new FileInputStream(filePath);
	    try {
	        prop.load(fis);
	    } finally {
	        fis.close();
	    }
		return getConnectionInfo(prop);
	}
	
	public static void saveConfig(ConnectionInfo connInfo) throws Exception
	{
		
		// FileOutputStream would also create the file, so this call only makes sure it exists
		// beforehand, and the stream then truncates any existing content.
		createProFile(connInfo);
		FileOutputStream fos = new FileOutputStream(getProFileName(connInfo));
		Properties prop = getProperties(connInfo);
		
		prop.store(fos, "D-Ocean Connection Information");
		fos.close();
	}

	private static String getProFileName(ConnectionInfo connInfo)
	{
		return new StringBuilder(String.valueOf(connInfo.getZKIP())).append(".properties").toString();
	}
	private static void createProFile(ConnectionInfo connInfo) throws Exception
	{
		
		String proFileName = getProFileName(connInfo);
		File proFile = new File(proFileName);
		proFile.createNewFile();
	}
	
	private static Properties getProperties(ConnectionInfo connInfo){

		Properties prop = new Properties();
		prop.setProperty("udms.ZookeeperString", new StringBuilder(String.valueOf(connInfo.getZKIP())).append(":").append(connInfo.getZKPort()).toString());
		prop.setProperty("udms.ZookeeperTimeout", String.valueOf(connInfo.getTimeOut()));
		prop.setProperty("udms.HBaseQuorum", connInfo.getHBaseQuorum());
		prop.setProperty("udms.HBasePort", String.valueOf(connInfo.getHBasePort()));
		prop.setProperty("udms.DFSUri", new StringBuilder(String.valueOf(connInfo.getDFSName())).append("/udms/blobs").toString());
		prop.setProperty("udms.DFSName", connInfo.getDFSName());
		prop.setProperty("udms.MapCount", String.valueOf(connInfo.getMapCount()));
		
		prop.setProperty("udms.ConnectionPort", String.valueOf(connInfo.getConnectionPort()));
		prop.setProperty("udms.UDBCPort", String.valueOf(connInfo.getUdbcPort()));
		
		prop.setProperty("udms.AvroConnectionPort", String.valueOf(connInfo.getAvroConnectionPort()));
		prop.setProperty("udms.AvroUDBCPort", String.valueOf(connInfo.getAvroUDBCPort()));
		
		prop.setProperty("udms.ThriftConnectionPort", String.valueOf(connInfo.getThriftConnectionPort()));
		prop.setProperty("udms.ThriftUDBCPort", String.valueOf(connInfo.getThriftUDBCPort()));
		
		return prop;
	}
	
	private static String getZKIP(String ZKString)
	{
		// Splitting "zk1:2181" gives "zk1" at index 0.
		String []s = ZKString.split(":");
		return s[0];
	}
	
	private static String getZKPort(String ZKString)
	{
		String []s = ZKString.split(":");
		// A value without a colon leaves no index 1, so s[1] throws
		// ArrayIndexOutOfBoundsException.
		return s[1];
	}
	
	private static ConnectionInfo getConnectionInfo(Properties prop)
	{
		ConnectionInfo info = new ConnectionInfo();
		info.setZKIP(getZKIP(prop.getProperty("udms.ZookeeperString")));
		// Values are passed on as the raw strings read from the file, and a missing key yields
		// null.
		info.setTimeOut(prop.getProperty("udms.ZookeeperTimeout"));
		info.setZKPort(getZKPort(prop.getProperty("udms.ZookeeperString")));
		info.setHBaseQuorum(prop.getProperty("udms.HBaseQuorum"));
		info.setHBasePort(prop.getProperty("udms.HBasePort"));
		info.setDFSName(prop.getProperty("udms.DFSName"));
		
		info.setMapCount(prop.getProperty("udms.MapCount"));
		info.setConnectionPort(prop.getProperty("udms.ConnectionPort"));
		info.setUdbcPort(prop.getProperty("udms.UDBCPort"));
		
		info.setAvroConnectionPort(prop.getProperty("udms.AvroConnectionPort"));
		info.setAvroUDBCPort(prop.getProperty("udms.AvroUDBCPort"));
		
		info.setThriftConnectionPort(prop.getProperty("udms.ThriftConnectionPort"));
		info.setThriftUDBCPort(prop.getProperty("udms.ThriftUDBCPort"));
		return info;
	}

}

/*
 * Collects UDMS infrastructure settings as strings and writes them to conf/udms.properties through
 * writeFile. These cover ZooKeeper, HBase, DFS, the Avro and Thrift ports, and the monitor and
 * session values. The constructor fills in the monitor host from the local machine and registers
 * the instance with UDMSSetup. After that, setters override the defaults, and each writeFile call
 * copies every field into a new Properties object. The map count, the batch id range, the batch
 * version and the monitor host have no setters, so they are always written with the values set at
 * construction.
 */
package udms.tools.management.setup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SystemConfig implements AbstractConfig {
    private String zookeeperAddr = "";
    private String zookeeperTimeout = "6000";
    private String hbaseAddr = "";
    /**
     * 2181 is ZooKeeper's standard client port, and it is written alongside the quorum address
     * under the udms.HBaseQuorum and udms.HBasePort keys.
     */
    private String hbasePort = "2181";
    private String dfsUri = "";
    private String dfsName = "";
    private String mapCount = "4";
    private String avroConnectionPort = "45678";
    private String avroUdbcPort = "34567";
    private String thriftConnectionPort = "12345";
    private String thriftUdbcPort = "23456";
    private String managementPort = "30010";
    /**
     * This field has no default and no setter. It is set once in the constructor, and it stays
     * null if the local host name cannot be resolved.
     */
    private String monitorHost;
    private String monitorPort = "9005";
    private String monitorDir = "/tmp/udmsdata";
    private String sessionTimeout = "1200000";
    
    /**
     * The start and stop ids are the lowest and highest values in UUID form, so together they
     * cover the whole id range.
     */
    private String batchStartId = "00000000-0000-0000-0000-000000000000";
    private String batchStopId = "ffffffff-ffff-ffff-ffff-ffffffffffff";
    private String batchVersion = "201212210800";
    
    /**
     * Resolved against the working directory, like the MySQL settings file.
     */
    private String udmsPath = "conf/udms.properties";
    
    /**
     * Rebuilt on every writeFile call, so no entry from an earlier write carries over.
     */
    private Properties prop_u;    
    
    static Logger log = Logger.getLogger(SystemConfig.class);
    
    public SystemConfig() {
        try {
            // Takes the address that the local host name resolves to, which can be a loopback
            // address depending on how the machine resolves its own name.
            monitorHost = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            log.error(e.getMessage());
        }
        UDMSSetup.register(this);
    }
    
    public void setZooKeeperAddr(String address) {
        zookeeperAddr = address;
    }
    
    public String getZooKeeperAddr() {
        return zookeeperAddr;
    }
    
    public void setZooKeeperTimeout(String timeout) {
        zookeeperTimeout = timeout;
    }
    
    public String getZooKeeperTimeout() {
        return zookeeperTimeout;
    }
    
    public void setHBaseAddr(String address) {
        hbaseAddr = address;
    }
    
    public String getHBaseAddr() {
        return hbaseAddr;
    }
    
    public void setHBasePort(String port) {
        hbasePort = port;
    }
    
    public String getHBasePort() {
        return hbasePort;
    }
    
    public void setDFSURI(String uri) {
        dfsUri = uri;
    }
    
    public String getDFSURI() {
        return dfsUri;
    }
    
    public void setDFSName(String name) {
        dfsName = name;
    }
    
    public String getDFSName() {
        return dfsName;
    }
    
    public void setAvroConnectionPort(String port) {
        avroConnectionPort = port;
    }
    
    public String getAvroConncetionPort() {
        return avroConnectionPort;
    }
    
    public void setAvroUdbcPort(String port) {
        avroUdbcPort = port;
    }
    
    public String getAvroUdbcPort() {
        return avroUdbcPort;
    }
    
    public void setThriftConnectionPort(String port) {
        thriftConnectionPort = port;
    }
    
    public String getThriftConnectionPort() {
        return thriftConnectionPort;
    }
    
    public void setThriftUdbcPort(String port) {
        thriftUdbcPort = port;
    }
    
    public String getThriftUdbcPort() {
        return thriftUdbcPort;
    }
    
    public void setManagementPort(String port) {
        managementPort = port;
    }
    
    public String getManagementPort() {
        return managementPort;
    }
    
    public void setMonitorPort(String port) {
        monitorPort = port;
    }
    
    public String getMonitorPort() {
        return monitorPort;
    }
    
    public void setMonitorDir(String dir) {
        monitorDir = dir;
    }
    
    public String getMonitorDir() {
        return monitorDir;
    }
    
    public void setSessionTimeout(String timeout) {
        sessionTimeout = timeout;
    }
    
    public String getSessionTimeout() {
        return sessionTimeout;
    }

    
    @Override
    public void writeFile() {              
        prop_u = new Properties();
        prop_u.setProperty("udms.ZookeeperString", zookeeperAddr);
        prop_u.setProperty("udms.ZookeeperTimeout", zookeeperTimeout);
        prop_u.setProperty("udms.HBaseQuorum", hbaseAddr);
        prop_u.setProperty("udms.HBasePort", hbasePort);
        prop_u.setProperty("udms.DFSUri", dfsUri);
        prop_u.setProperty("udms.DFSName", dfsName);
        prop_u.setProperty("udms.MapCount", mapCount);
        
        prop_u.setProperty("udms.batch.startId", batchStartId);
        prop_u.setProperty("udms.batch.stopId", batchStopId);
        prop_u.setProperty("udms.batch.version", batchVersion);
        
        prop_u.setProperty("udms.AvroConnectionPort", avroConnectionPort);
        prop_u.setProperty("udms.AvroUDBCPort", avroUdbcPort);
        prop_u.setProperty("udms.ThriftConnectionPort", thriftConnectionPort);
        prop_u.setProperty("udms.ThriftUDBCPort", thriftUdbcPort);
        prop_u.setProperty("udms.ManagementPort", managementPort);
        prop_u.setProperty("udms.MonitorHost", monitorHost);
        prop_u.setProperty("udms.MonitorPort", monitorPort);
        prop_u.setProperty("udms.MonitorDir", monitorDir);
        prop_u.setProperty("udms.SessionTimeout", sessionTimeout);
        
        FileOutputStream fos_u = null;
        try {
            // FileOutputStream truncates any existing file, so each write replaces the whole file
            // with the current field values.
            fos_u = new FileOutputStream(udmsPath);
        } catch(FileNotFoundException e) {
            log.error(e.getMessage());
        }

        try {
            // Properties.store writes this comment line, then a timestamp comment, then one
            // escaped key=value line per entry. The entries come out in hash table order, not in
            // the order they were set above.
            prop_u.store(fos_u, "Configure Infrastructure and UDMS Prameter");
            fos_u.close();
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}

/*
 * A mutable bean that holds UDMS connection settings, all as plain strings: the address, port and
 * timeout for ZKIP, the HBase quorum and port, the DFS name, the map count, and three pairs of
 * ports. The pairs are for the plain, Avro and Thrift connection and UDBC endpoints. Nothing here
 * parses or checks a value, so numeric settings stay strings and callers must convert them.
 * getDefaultValue builds a filled-in instance from one address. Every field not set there stays
 * null until its setter is called.
 */
package udms.tools.gui.model.util;

/**
 * UDMS配置类
 * 用于保存UDMS配置信息的javaBean
 */
public class ConnectionInfo {
    private String ZKIP;
    private String ZKPort;
    /**
     * The default is "1000", and it is kept as text like every other setting.
     */
    private String timeOut;

    private String HBaseQuorum;
    private String HBasePort;

    private String DFSName;
    /**
     * The default is "1", stored as a string, so callers must parse it before using it as a
     * number.
     */
    private String MapCount;

    private String connectionPort;
    private String udbcPort;
    private String avroConnectionPort;
    private String avroUDBCPort;
    private String thriftConnectionPort;
    private String thriftUDBCPort;

    public String getZKIP() {
        return ZKIP;
    }

    public void setZKIP(String zKIP) {
        ZKIP = zKIP;
    }

    public String getZKPort() {
        return ZKPort;
    }

    public void setZKPort(String zKPort) {
        ZKPort = zKPort;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getHBaseQuorum() {
        return HBaseQuorum;
    }

    public void setHBaseQuorum(String hBaseQuorum) {
        HBaseQuorum = hBaseQuorum;
    }

    public String getHBasePort() {
        return HBasePort;
    }

    public void setHBasePort(String hBasePort) {
        HBasePort = hBasePort;
    }

    public String getDFSName() {
        return DFSName;
    }

    public void setDFSName(String dFSName) {
        DFSName = dFSName;
    }

    public String getMapCount() {
        return MapCount;
    }

    public void setMapCount(String mapCount) {
        MapCount = mapCount;
    }

    public String getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(String connectionPort) {
        this.connectionPort = connectionPort;
    }

    public String getUdbcPort() {
        return udbcPort;
    }

    /**
     * The parameter name differs from the field, but the value is stored into udbcPort.
     */
    public void setUdbcPort(String udbsPort) {
        this.udbcPort = udbsPort;
    }

    public String getAvroConnectionPort() {
        return avroConnectionPort;
    }

    public void setAvroConnectionPort(String avroConnectionPort) {
        this.avroConnectionPort = avroConnectionPort;
    }

    public String getAvroUDBCPort() {
        return avroUDBCPort;
    }

    public void setAvroUDBCPort(String avroUDBCPort) {
        this.avroUDBCPort = avroUDBCPort;
    }

    public String getThriftConnectionPort() {
        return thriftConnectionPort;
    }

    public void setThriftConnectionPort(String thriftConnectionPort) {
        this.thriftConnectionPort = thriftConnectionPort;
    }

    public String getThriftUDBCPort() {
        return thriftUDBCPort;
    }

    public void setThriftUDBCPort(String thriftUDBCPort) {
        this.thriftUDBCPort = thriftUDBCPort;
    }

    /**
     * get default udms setting.
     *
     * @param ZKIP zookeeper address
     * @return default settings for the given zookeeper address
     */
    public static ConnectionInfo getDefaultValue(String ZKIP) {
        // A new instance is made on each call, so callers may change the result without affecting
        // later defaults.
        ConnectionInfo info = new ConnectionInfo();

        info.setZKIP(ZKIP);
        info.setZKPort("2181");
        info.setTimeOut("1000");

        // The HBase port gets the same value as the ZKIP port, "2181". HBaseQuorum and DFSName are
        // never set here and stay null, so callers must fill them before use.
        info.setHBasePort("2181");

        info.setMapCount("1");

        info.setConnectionPort("45678");
        info.setUdbcPort("34567");
        // The Avro ports reuse the plain connection and UDBC values, 45678 and 34567. The Thrift
        // pair gets its own values, 12345 and 23456.
        info.setAvroConnectionPort("45678");
        info.setAvroUDBCPort("34567");
        info.setThriftConnectionPort("12345");
        info.setThriftUDBCPort("23456");

        return info;
    }
}

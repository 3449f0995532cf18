/*
 * Holds MySQL connection settings as strings and writes them to conf/mysql.properties as
 * java.util.Properties entries when writeFile runs. Each new instance passes itself to
 * UDMSSetup.register. The setters should be called before writeFile, because writeFile reads the
 * fields only at the moment it is called.
 */
package udms.tools.management.setup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MySQLConfig implements AbstractConfig {
    private String enable = "";
    private String host = "";
    /**
     * Only the port has a real default. The other fields start as empty strings, so a field that
     * is never set is still written, with an empty value.
     */
    private String port = "3306";
    private String user = "";
    private String passwd = "";

    private Properties prop;
    /**
     * This path is relative to the process working directory, and FileOutputStream does not create
     * the conf directory.
     */
    private String path = "conf/mysql.properties";

    static Logger log = Logger.getLogger(MySQLConfig.class);
    
    public MySQLConfig() {
        UDMSSetup.register(this);
    }
    
    public void setEnable(String enable) {
        this.enable = enable;    
    }
    
    public String getEnable() {
        return enable;
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    
    public String getHost() {
        return host;
    }
    
    public void setPort(String port) {
        this.port = port;
    }
    
    public String getPort() {
        return port;
    }
    
    public void setUser(String user) {
        this.user = user;
    }
    
    public String getUser() {
        return user;
    }
    
    public void setPasswd(String passwd) {
        this.passwd = passwd;    
    }
    
    public String getPasswd() {
        return passwd;
    }
    
    @Override
    public void writeFile() {
        prop = new Properties();
        prop.setProperty("mysql.Enable", enable);
        prop.setProperty("mysql.Host", host);
        prop.setProperty("mysql.Port", port);
        prop.setProperty("mysql.User", user);
        prop.setProperty("mysql.Passwd", passwd);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch(FileNotFoundException e) {
            log.error(e.getMessage());
        }
        
        try {
            prop.store(fos, "Configure MySQL");
            fos.close();
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}

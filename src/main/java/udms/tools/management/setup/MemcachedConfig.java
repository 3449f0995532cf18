/*
 * Collects memcached client settings as strings and writes them as properties to
 * conf/memcached.properties when UDMSSetup.submit calls writeFile. The constructor registers each
 * instance with UDMSSetup, so values must be set before submit. Expire time, wait time and max
 * size start at 30, 200 and 10, while the other values start empty and are written as empty
 * properties if never set.
 */
package udms.tools.management.setup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MemcachedConfig implements AbstractConfig {
    private String type = "";
    private String servers = "";
    private String weights = "";
    /**
     * Defaults are kept as strings because they are written exactly as given, with no parsing or
     * range check.
     */
    private String expiretime = "30";
    private String waittime = "200";
    private String maxsize = "10";
    private String querymapper = "";
    private String ctsmapper = "";
    
    private Properties prop;
    private String path = "conf/memcached.properties";
    
    static Logger log = Logger.getLogger(MemcachedConfig.class);
    
    public MemcachedConfig() {
        UDMSSetup.register(this);
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
    
    public void setServers(String servers) {
        this.servers = servers;
    }
    
    public String getServers() {
        return servers;
    }
    
    public void setWeights(String weights) {
        this.weights = weights;
    }
    
    public String getWeights() {
        return weights;    
    }
    
    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getExpiretime() {
        return expiretime;
    }
    
    public void setWaittime(String waittime) {
        this.waittime = waittime;
    }
    
    public String getWaittime() {
        return waittime;
    }
    
    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }
    
    public String getMaxsize() {
        return maxsize;
    }
    
    public void setQuerymapper(String querymapper) {
        this.querymapper = querymapper;
    }
    
    public String getQuerymapper() {
        return querymapper;
    }
    
    public void setCtsmapper(String ctsmapper) {
        this.ctsmapper = ctsmapper;
    }
    
    public String getCtsmapper() {
        return ctsmapper;
    }
    
    @Override
    public void writeFile() {
        // A new Properties object is built on each call, so the file reflects only the current
        // field values.
        prop = new Properties();
        prop.setProperty("memcached.type", type);
        prop.setProperty("memcached.servers", servers);
        prop.setProperty("memcached.weights", weights);
        // The field expiretime is stored under the key data.expiredtime, so readers of the file
        // must use that key.
        prop.setProperty("data.expiredtime", expiretime);
        prop.setProperty("data.waittime", waittime);
        prop.setProperty("data.maxsize", maxsize);
        prop.setProperty("querymapper.server", querymapper);
        prop.setProperty("ctsmapper.server", ctsmapper);
        
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any existing file at this path instead of appending to
            // it.
            fos = new FileOutputStream(path);
        } catch(FileNotFoundException e) {
            log.error(e.getMessage());
        }
        
        try {
            // Properties.store writes this comment line and a timestamp line before the key=value
            // pairs.
            prop.store(fos, "Configure Memchched");
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}

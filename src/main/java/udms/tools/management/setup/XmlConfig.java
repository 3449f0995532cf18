/*
 * Holds an enable flag and a URI for the XML database and writes them as xmldb.Enable and
 * xmldb.URI to conf/xmldb.properties when UDMSSetup.submit calls writeFile. Each instance
 * registers itself with UDMSSetup on construction.
 */
package udms.tools.management.setup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class XmlConfig implements AbstractConfig {
    /**
     * Both values start empty and are written as empty properties if never set.
     */
    private String enable = "";
    private String uri = "";
    
    private Properties prop;
    private String path = "conf/xmldb.properties";
    
    static Logger log = Logger.getLogger(XmlConfig.class);
    
    public XmlConfig() {
        UDMSSetup.register(this);
    }
    
    public void setEnable(String enable) {
        this.enable = enable;
    }
    
    public String getEnable() {
        return enable;
    }
    
    public void setURI(String uri) {
        this.uri = uri;
    }
    
    public String getURI() {
        return uri;
    }

    @Override
    public void writeFile() {
        prop = new Properties();
        prop.setProperty("xmldb.Enable", enable);
        prop.setProperty("xmldb.URI", uri);
        
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any existing file at this path.
            fos = new FileOutputStream(path);
        } catch(FileNotFoundException e) {
            log.error(e.getMessage());
        }
        
        try {
            prop.store(fos, "Configure XMLDB");
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}

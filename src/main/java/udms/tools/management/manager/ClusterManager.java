/*
 * Sends cluster management commands to the master node over HTTP and runs local start and stop
 * scripts against it. The constructor reads the master address and management port from two
 * property files and gets an HttpRequestor for them. Each command method fetches a record for its
 * command name, fills in the ip or role fields, and sends it under that same name. Request
 * failures are logged and swallowed, so the queries return an empty list and the commands return
 * normally.
 */
package udms.tools.management.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.avro.generic.GenericRecord;
import org.apache.log4j.Logger;

import udms.core.monitor.CollectorUtils;
import udms.core.utils.PropertyReader;

public class ClusterManager {
  private HttpRequestor hr;
  private String master;
  private String port;
  static Logger logger = Logger.getLogger(ClusterManager.class);
  
  public ClusterManager() {
    // The shared PropertyReader is pointed at one file before each read, so the master comes from
    // the cluster file and the port from the general file; swapping these steps would read a key
    // from the wrong file.
    PropertyReader.setPath("conf/udms-cluster.properties");
    master = PropertyReader.getProperty("udms.Master");
    PropertyReader.setPath("conf/udms.properties");
    port = PropertyReader.getProperty("udms.ManagementPort");
    hr = HttpRequestor.getInstance(master, port);
  }
  
  public List<String> getRole(String ip) {
    GenericRecord gr = hr.getSchema("getRole");  
    gr.put("ip", ip);    
    List<String> re = new ArrayList<String>();
    List<CharSequence> result = null;
    try {
      // The reply is treated as a list of Avro character sequences and each is turned into a plain
      // String, so callers need not handle Avro string types.
      result = (List<CharSequence>) hr.request("getRole", gr);
      for (CharSequence role : result) {
        re.add(role.toString());
      }
      return re;
    } catch (IOException e) {
      logger.error("error sending the getRole command.");
      logger.error(e.getMessage());
    } 
    // Reached only after an IOException, in which case no roles were added and the list is empty.
    return re;
  }
  
  public List<String> getNode(String role) {
    GenericRecord gr = hr.getSchema("getNode"); 
    gr.put("role", role);
    List<String> re = new ArrayList<String>();
    List<CharSequence> result = null; 
    try {
      result = (List<CharSequence>) hr.request("getNode", gr);
      for (CharSequence node: result) {
        re.add(node.toString());
      }
      return re;
    } catch (IOException e) {
      logger.error("error sending the getNode command.");
      logger.error(e.getMessage());
    }
    return re;    
  }
  
  /**
   * Callers get no signal of failure, since an IOException is only logged; the same holds for the
   * other void commands below.
   */
  public void addNode(String ip, String role) {
    GenericRecord gr = hr.getSchema("addNode");
    gr.put("ip", ip);
    gr.put("role", role);
    try {
      hr.request("addNode", gr);
    } catch (IOException e) {
      logger.error("error sending the addNode command.");
      logger.error(e.getMessage());
    }
  }
  
  public void deleteNode(String ip) {  
    GenericRecord gr = hr.getSchema("deleteNode");
    gr.put("ip", ip);
    
    try {
      hr.request("deleteNode", gr);
    } catch (IOException e) {
      logger.error("error sending the deleteNode command.");
      logger.error(e.getMessage());
    }
  }
  
  public void setRole(String ip, String role) {
    GenericRecord gr = hr.getSchema("setRole");
    gr.put("ip", ip);
    gr.put("role", role);
    
    try {
      hr.request("setRole", gr);
    } catch (IOException e) {
      logger.error("error sending the setRole command.");
      logger.error(e.getMessage());
    }  
  }
  
  public void stopService(String ip) {
    GenericRecord gr = hr.getSchema("stopService");
    gr.put("ip", ip);
    
    try {
      hr.request("stopService", gr);
    } catch (IOException e) {
      logger.error("error sending the stopService command.");
      logger.error(e.getMessage());
    }
  }
  
  public void startService(String ip) {
    GenericRecord gr = hr.getSchema("startService");
    gr.put("ip", ip);
    
    try {
      hr.request("startService", gr);
    } catch (IOException e) {
      logger.error("error sending the startService command.");
      logger.error(e.getMessage());
    }
  }

  public void stopUDMS() {
    try {
      // Runs the stop script against the master address held by the requestor; any exception, not
      // only IOException, is logged and suppressed.
      CollectorUtils.runShell("scripts/stop.sh", hr.getMaster());
    } catch (Exception e) {
      logger.error("error stopping the udms service");
      logger.error(e.getMessage());
    }
  }
  
  public void startUDMS(){
    try {
      CollectorUtils.runShell("scripts/start.sh", hr.getMaster());
    } catch (Exception e) {
      logger.error("error starting the udms service");
      logger.error(e.getMessage());
    }
  }
  
}

/*
 * Keeps one process-wide Avro generic requestor that speaks the protocol read from
 * scripts/Management.avpr over HTTP to a master host and port. getInstance builds it lazily on
 * first use. A later call with a different host or port closes the shared transceiver and builds a
 * fresh instance, while the same pair returns the existing one. Callers take an empty request
 * record from getSchema, fill its fields and pass it to request.
 */
package udms.tools.management.manager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.avro.Protocol;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.ipc.HttpTransceiver;
import org.apache.avro.ipc.Transceiver;
import org.apache.avro.ipc.generic.GenericRequestor;
import org.apache.log4j.Logger;

import udms.core.utils.AvroUtils;

public class HttpRequestor {
  private static String masterNode = "";
  private static String port = "";
  private String path = "scripts/Management.avpr";
  private String url;

  private Protocol protocol = AvroUtils.getProtocol(path);

  private static Transceiver transceiver;
  private GenericRequestor requestor;

  private static HttpRequestor hr = null;
  static Logger logger = Logger.getLogger(HttpRequestor.class);

  private HttpRequestor() {
    // The URL, transceiver and requestor are built only when both host and port are non-empty;
    // otherwise requestor stays null.
    if (!masterNode.equals("") && !port.equals("")) {
      url = new StringBuilder("http://").append(masterNode).append(":").append(port).toString();
      try {
        // The transceiver is static, so each construction replaces the one shared by every holder
        // of an older instance.
        transceiver = new HttpTransceiver(new URL(url));
      } catch (MalformedURLException e) {
        logger.error(e.getMessage());
      }
      try {
        requestor = new GenericRequestor(protocol, transceiver);
      } catch (IOException e) {
        logger.error(e.getMessage());
      }
    }
  }

  public static HttpRequestor getInstance(String masterNode, String port) {
    if (hr == null) {
      synchronized (HttpRequestor.class) {
        if (hr == null) {
          HttpRequestor.masterNode = masterNode;
          HttpRequestor.port = port;
          hr = new HttpRequestor();
        }
      }
    } else {
      // For example, an instance built for host "a" and port "9000" is rebuilt when called with
      // "a" and "9001", because the ports differ.
      if (!HttpRequestor.masterNode.equals(masterNode) || !HttpRequestor.port.equals(port)){
        try{
          // Any failure while closing the old transceiver is swallowed so that the rebuild still
          // happens.
          transceiver.close();
        }catch(Exception err){
          
        }        
        HttpRequestor.masterNode = masterNode;
        HttpRequestor.port = port;
        hr = new HttpRequestor();
      }
    }
    return hr;
  }

  public GenericRecord getSchema(String cmdName) {
    // A cmdName that is not a message of the protocol makes get return null, and getRequest then
    // throws NullPointerException.
    return new GenericData.Record(protocol.getMessages().get(cmdName).getRequest());
  }
  
  
  public String getMaster(){
    return masterNode;
  }
  
  public Object request(String cmdName, GenericRecord gr) throws IOException{
    return requestor.request(cmdName, gr);
  }
  
}

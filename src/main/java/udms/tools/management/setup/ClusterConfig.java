/*
 * Holds the cluster layout (a node list, the master, and the server, analyzer and indexer role
 * lists) and writes it out when UDMSSetup.submit calls writeFile. Creating an instance registers
 * it with UDMSSetup. setMaster also hands the master to UDMSSetup, which passes it to the setup
 * script. Nodes go one per line to conf/nodes, and the master and role lists go as properties to
 * conf/udms-cluster.properties.
 */
package udms.tools.management.setup;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ClusterConfig implements AbstractConfig {
    /**
     * Each entry becomes one line of the nodes file, except the entry equal to master, which is
     * written as localhost.
     */
    private List<String> nodelist = new ArrayList<String>();
    private List<String> serverNode = new ArrayList<String>();
    private List<String> analyzer = new ArrayList<String>();
    private List<String> indexer = new ArrayList<String>();
    private String master = "";

    private Properties prop;
    private String nodePath = "conf/nodes";
    private String clusterPath = "conf/udms-cluster.properties";
    
    static Logger log = Logger.getLogger(ClusterConfig.class);
    
    public ClusterConfig() {
        // Because registration happens here, every constructed instance is written on submit, in
        // construction order.
        UDMSSetup.register(this);
    }
       
    public void setNodeList(List<String> address) {
        nodelist = address;
    }
    
    public List<String> getNodeList() {
        return nodelist;
    }
    
    public void setServerNode(List<String> address) {
        serverNode = address;
    }
    
    public void setMaster(String master) {
        this.master = master;
        // This must run before UDMSSetup.submit, since the script receives the master as its
        // argument.
        UDMSSetup.setMaster(master);
    }
    
    public String getMaster() {
        return master;
    }
    
    public List<String> getServerNode() {
        return serverNode;
    }
    
    public void setAnalyzer(List<String> address) {
        analyzer = address;
    }
    
    public List<String> getAnalyzer() {
        return analyzer;
    }
    
    public void setIndexer(List<String> address) {
        indexer = address;
    }
    
    public List<String> getIndexer() {
        return indexer;
    }
    
    // Joins the nodes with ';' as separator.
    private String mergeNode(List<String> nodes) {
        // The empty check keeps the substring below from being called with an end index of -1.
        if (nodes.size() == 0) {
            return "";
        }
        String result = "";
        for (int i=0; i<nodes.size(); i++) {
            result += nodes.get(i) + ";";
        }
        // Cuts the trailing separator, for example [a, b] builds "a;b;" and returns "a;b".
        return result.substring(0, result.length()-1);
    }
    
    @Override
    public void writeFile() {
        try {
            FileWriter fw = new FileWriter(nodePath);
            BufferedWriter bw = new BufferedWriter(fw);
            // The master node is listed as localhost.
            if(nodelist.contains(master)) {
                bw.write("localhost");
            }
            for (String node : nodelist) {
                // Every entry equal to master is skipped, so the master never appears by name.
                if (node.equals(master)) continue;
                bw.newLine();
                bw.write(node);
            }
            bw.flush();
            bw.close();
        } catch (IOException e1) {
            log.error(e1.getMessage());
        }
        
        // Empty role lists become empty property values through mergeNode.
        prop = new Properties();
        prop.setProperty("udms.Master", master);
        prop.setProperty("udms.ServerNode", mergeNode(serverNode));
        prop.setProperty("udms.Analyzer", mergeNode(analyzer));
        prop.setProperty("udms.Indexer", mergeNode(indexer));
                
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(clusterPath);
        } catch(FileNotFoundException e) {
            log.error(e.getMessage());
        }
        try {
            prop.store(fos, "Configure Cluster");
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}

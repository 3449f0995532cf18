/*
 * Offers management tools two paths to the cluster. Definition update states are read and written
 * through a BaseTaskModel backed by ZooKeeper. Error CDS lists, CDS error logs, and worker and
 * task statistics are fetched from the master through the shared HttpRequestor. The constructor
 * connects to ZooKeeper using conf/udms.properties and starts the task model, then resolves the
 * master host and management port. Each remote call fills an Avro request record, sends it, and
 * turns the returned CharSequences and generic records into plain strings, numbers, WorkerInfo or
 * TaskInfo. On IOException it logs and returns an empty result. close releases the ZooKeeper
 * connection.
 */
package udms.tools.management.manager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.avro.generic.GenericRecord;
import org.apache.log4j.Logger;

import udms.core.process.model.api.DefinitionUpdateState;
import udms.core.process.model.exception.DefinitionNotFoundException;
import udms.core.process.model.impl.BaseTaskModel;
import udms.core.utils.PropertyReader;
import udms.core.utils.zookeeper.ZooKeeperImpl;
import udms.core.utils.zookeeper.ZooKeeperItf;

public class StreamTaskManager {
  private ZooKeeperItf zk;
  private static String UDMS_CONF = "conf/udms.properties";
  private BaseTaskModel taskModel = null;
  private HttpRequestor hr;
  static Logger logger = Logger.getLogger(StreamTaskManager.class);

  public StreamTaskManager() {
    try {
      // A missing settings file surfaces from getZk as IllegalStateException, which is not caught
      // here and aborts construction.
      zk = getZk();
    } catch (IOException e) {
      logger.error(e.getMessage());
    }
    taskModel = new BaseTaskModel(zk, null);
    taskModel.init();
    taskModel.start();
    
    // The host is read after pointing PropertyReader at the cluster file, and the port after
    // switching back to udms.properties. Each setPath must therefore stay ahead of its read.
    PropertyReader.setPath("conf/udms-cluster.properties");
    String master = PropertyReader.getProperty("udms.Master");
    PropertyReader.setPath("conf/udms.properties");
    String port = PropertyReader.getProperty("udms.ManagementPort");
    // If an earlier caller used a different master or port, getInstance rebuilds the shared
    // requestor for everyone.
    hr = HttpRequestor.getInstance(master, port);
  }
  
  public void close(){
    if (zk != null){
      zk.close();
    }     
  }

  /**
   * Returns false only for an unknown definition; any other exception from the task model
   * propagates.
   */
  public boolean updateDefinitionState(String definitionId, DefinitionUpdateState updateState) {
    try {
      taskModel.updateDefinition(definitionId, updateState);
      return true;
    } catch (DefinitionNotFoundException e) {
      return false;
    }
  }

  /**
   * A null result means the definition was not found.
   */
  public DefinitionUpdateState getDefinitionUpdateState(String definitionId) {
    try {
      return taskModel.getTaskDefinition(definitionId).getDefinitionState()
          .getDefinitionUpdateState();
    } catch (DefinitionNotFoundException e) {
      return null;
    }
  }

  private ZooKeeperItf getZk() throws IOException {
    Properties prop = new Properties();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(UDMS_CONF);
    } catch (FileNotFoundException e) {
      logger.error(e.getMessage());
      throw new IllegalStateException("The task manager's settings can't be read: " + e.getMessage(), e);
    }
    try {
      // A load failure is only logged, so the keys below are then absent and parseInt of the
      // missing timeout throws NumberFormatException.
      prop.load(fis);
    } catch (IOException e) {
      logger.error(e.getMessage());
    }
    String ZookeeperString = prop.getProperty("udms.ZookeeperString");
    // udms.ZookeeperTimeout must be an integer string such as "30000".
    int ZookeeperTimeout = Integer.parseInt(prop.getProperty("udms.ZookeeperTimeout"));
    try {
      fis.close();
    } catch (IOException e) {
      logger.error(e.getMessage());
    }
    return new ZooKeeperImpl(ZookeeperString, ZookeeperTimeout);
  }

  // dump the error CDSs of a definition subscription
  public Map<String, String> getErrorCDS(String subscriptionId, int begin, int end) {
    GenericRecord gr = hr.getSchema("getErrorCDS");
    gr.put("subscriptionId", subscriptionId);
    gr.put("begin", begin);
    gr.put("end", end);
    // LinkedHashMap keeps the entries in the order the returned map iterates them.
    Map<String, String> result = new LinkedHashMap<String, String>();
    try {
      Map<CharSequence, CharSequence> cds = (Map<CharSequence, CharSequence>) hr.request(
          "getErrorCDS", gr);
      // Avro generic data delivers strings as CharSequence, so each key and value is converted
      // with toString.
      for (Map.Entry<CharSequence, CharSequence> c : cds.entrySet()) {
        result.put(c.getKey().toString(), c.getValue().toString());
      }
      return result;
    } catch (IOException e) {
      logger.error("error sending the getErrorCDS command");
      logger.error(e.getMessage());
    }
    // After an IOException the empty map is returned, which looks the same as a subscription with
    // no error CDSs.
    return result;
  }

  // dump the error log of a definition's CDS
  public List<String> getCDSErrorLog(String cdsId, String definitionId, int num) {
    GenericRecord gr = hr.getSchema("getCDSErrorLog");
    gr.put("cdsId", cdsId);
    gr.put("definitionId", definitionId);
    gr.put("num", num);
    List<String> result = new ArrayList<String>();
    try {
      // The reply is a list of log lines, limited by the num field sent in the request.
      List<CharSequence> loginfo = (List<CharSequence>) hr.request("getCDSErrorLog", gr);
      for (CharSequence l : loginfo) {
        result.add(l.toString());
      }
      return result;
    } catch (IOException e) {
      logger.error("error sending the getCDSErrorLog command");
      logger.error(e.getMessage());
    }
    return result;
  }

  public Map<String, WorkerInfo> getWorkerInfo() {
    Map<String, WorkerInfo> wis = new HashMap<String, WorkerInfo>();
    Map<CharSequence, GenericRecord> workerData= null; 
    try {
      // The message is sent without a request record.
      workerData = (Map<CharSequence, GenericRecord>) hr.request("getWorkerInfo", null );
    } catch (IOException e) {
      logger.error("error sending the getWorkerInfo command");
      logger.error(e.getMessage());
    }    
    // workerData stays null when the request threw, and then an empty map is returned.
    if (workerData == null) {
      return wis;
    }
    for (Map.Entry<CharSequence, GenericRecord> entry : workerData.entrySet()) {
      WorkerInfo wi = new WorkerInfo();
      // Each count goes through String.valueOf and then Integer.valueOf, so an assigned value of 3
      // becomes "3" and then 3. A missing field becomes "null" and throws NumberFormatException.
      wi.setAssigned(Integer.valueOf(String.valueOf(entry.getValue().get("assigned"))));
      wi.setActive(Integer.valueOf(String.valueOf(entry.getValue().get("active"))));
      wi.setTop(Integer.valueOf(String.valueOf(entry.getValue().get("top"))));
      wis.put(entry.getKey().toString(), wi);
    }
    return wis;
  }
  
  public TaskInfo getTaskInfo(){
    TaskInfo taskInfo = new TaskInfo();
    GenericRecord ob = null;
    try {
      ob = (GenericRecord) hr.request("getTaskInfo", null);
    } catch (IOException e) {
      logger.error("error sending the getTaskInfo command");
      logger.error(e.getMessage());
    }
    if (ob==null){
      // A failed request yields an empty TaskInfo rather than null.
      return new TaskInfo();
    }
    // The reply nests three levels. Each ctsTracker has a ctsName and a list of trackers, each
    // tracker has a collectionId and a list of counters, and each counter has a definitionId and
    // five counts.
    List<GenericRecord> ctsTrackers = (List<GenericRecord>) ob.get("ctsTrackers");
    for (GenericRecord ctsTracker: ctsTrackers){
      String ctsName = String.valueOf(ctsTracker.get("ctsName"));
      List<TaskInfo.TaskCollection> collection = new ArrayList<TaskInfo.TaskCollection>();
      List<GenericRecord> trackers = (List<GenericRecord>) ctsTracker.get("trackers");
      for (GenericRecord tracker: trackers){
        String collectionId = String.valueOf(tracker.get("collectionId"));
        // TaskCollection and TaskStat are inner classes, so they must be created through the
        // taskInfo instance they belong to.
        TaskInfo.TaskCollection cl = taskInfo.new TaskCollection();
        cl.setCollectionId(collectionId);
        List<GenericRecord> counters = (List<GenericRecord>) tracker.get("counters");
        for (GenericRecord counter: counters){
          String definitionId = String.valueOf(counter.get("definitionId"));
          TaskInfo.TaskStat taskStat = taskInfo.new TaskStat();
          // For example, a numCompleted of 42 becomes "42" and then 42L.
          taskStat.setNumCompleted(Long.valueOf(String.valueOf(counter.get("numCompleted"))));
          taskStat.setNumRunning(Long.valueOf(String.valueOf(counter.get("numRunning"))));
          taskStat.setNumCrashed(Long.valueOf(String.valueOf(counter.get("numCrashed"))));
          taskStat.setNumAbandoned(Long.valueOf(String.valueOf(counter.get("numAbandoned"))));
          taskStat.setNumWorker(Long.valueOf(String.valueOf(counter.get("numWorker"))));          
          cl.addDefinition(definitionId, taskStat);
        }
        collection.add(cl);
      }
      // One entry per ctsName, holding one TaskCollection per tracker, each mapping definitionId
      // to its TaskStat.
      taskInfo.addCts(ctsName, collection);
    }
    return taskInfo;
  }
}

/*
 * Holds a serializable snapshot of task statistics. Each name maps to a list of task collections,
 * and each collection maps a definition id to its completed, running, crashed and abandoned counts
 * plus a worker count. clear empties both top-level maps, so one instance can be refilled.
 */
package udms.tools.management.manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * The getters return these live maps rather than copies, so changes a caller makes show up in
   * this object.
   */
  private Map<String, List<TaskCollection>> ctsInfo = new HashMap<String, List<TaskCollection>>();
  private Map<String, WorkerInfo> workerInfo = new HashMap<String, WorkerInfo>();
  
  public void clear(){
    ctsInfo.clear();
    workerInfo.clear();
  }

  public Map<String, List<TaskCollection>> getCtsInfo() {
    return ctsInfo;
  }


  /**
   * Returns null when no list was added under the name, as HashMap.get does.
   */
  public List<TaskCollection> getCts(String ctsName) {
    return ctsInfo.get(ctsName);
  }

  /**
   * A second call with the same name replaces the earlier list rather than appending to it.
   */
  public void addCts(String ctsName, List<TaskCollection> taskCollection) {
    ctsInfo.put(ctsName, taskCollection);
  }

  /**
   * As a non-static inner class, each TaskCollection needs an enclosing TaskInfo to be created, as
   * in info.new TaskCollection(), and serializing one also serializes that enclosing instance; the
   * same holds for TaskStat.
   */
  public class TaskCollection implements Serializable{
    private static final long serialVersionUID = 1L;
    private String collectionId;
    private Map<String, TaskStat> definitionInfo = new HashMap<String, TaskStat>();

    public String getCollectionId() {
      return collectionId;
    }

    public void setCollectionId(String collectionId) {
      this.collectionId = collectionId;
    }

    public Map<String, TaskStat> getDefinitionInfo() {
      return definitionInfo;
    }

    public TaskStat getDefinition(String definitionId) {
      return definitionInfo.get(definitionId);
    }

    public void addDefinition(String definitionId, TaskStat taskStat) {
      definitionInfo.put(definitionId, taskStat);
    }   
    
  }

  public class TaskStat implements Serializable {
    private static final long serialVersionUID = 1L;
    private long numCompleted;
    private long numRunning;
    private long numCrashed;
    private long numAbandoned;
    private long numWorker;
    
    
    public long getNumCompleted() {
      return numCompleted;
    }
    public void setNumCompleted(long numCompleted) {
      this.numCompleted = numCompleted;
    }
    public long getNumRunning() {
      return numRunning;
    }
    
    public long getNumWorker() {
      return numWorker;
    }
    public void setNumWorker(long numWorker) {
      this.numWorker = numWorker;
    }
    public void setNumRunning(long numRunning) {
      this.numRunning = numRunning;
    }
    public long getNumCrashed() {
      return numCrashed;
    }
    public void setNumCrashed(long numCrashed) {
      this.numCrashed = numCrashed;
    }
    public long getNumAbandoned() {
      return numAbandoned;
    }
    public void setNumAbandoned(long numAbandoned) {
      this.numAbandoned = numAbandoned;
    }
  }
}

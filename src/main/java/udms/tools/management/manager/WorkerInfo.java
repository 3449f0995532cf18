/*
 * Plain mutable holder for three per-worker int counts named assigned, active and top, with no
 * checks on the values set.
 */
package udms.tools.management.manager;

public class WorkerInfo {
  private int assigned;
  private int active;
  private int top;
  
  public int getAssigned(){
    return assigned;
  }
  
  public int getActive(){
    return active;
  }
  
  public int getTop(){
    return top;
  }
  
  public void setAssigned(int num){
    assigned = num;
  }
  
  public void setActive(int num){
    active = num;
  }
  
  public void setTop(int num){
    top = num;
  }
}

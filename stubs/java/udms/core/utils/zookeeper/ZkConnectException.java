// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.utils.zookeeper;

/** ZooKeeper can't be reached. */
public class ZkConnectException extends Exception {
	public ZkConnectException(String message) {
		super(message);
	}
}

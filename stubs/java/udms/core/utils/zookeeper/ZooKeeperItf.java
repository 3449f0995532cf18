// Stand-in for the UDMS back end's ZooKeeper wrapper (modelled on Lily's ZooKeeperItf); ZooKeeperImpl is the real ZooKeeper client.
package udms.core.utils.zookeeper;

import java.util.List;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.data.ACL;
import org.apache.zookeeper.data.Stat;

public interface ZooKeeperItf {
	void addDefaultWatcher(Watcher watcher);

	List<String> getChildren(String path, boolean watch) throws KeeperException, InterruptedException;

	byte[] getData(String path, boolean watch, Stat stat) throws KeeperException, InterruptedException;

	Stat setData(String path, byte[] data, int version) throws KeeperException, InterruptedException;

	String create(String path, byte[] data, List<ACL> acl, CreateMode mode) throws KeeperException, InterruptedException;

	void delete(String path, int version) throws KeeperException, InterruptedException;

	void close();

	// Creates the persistent node path and its missing parents.
	default void createPath(String path) throws KeeperException, InterruptedException {
		String p = "";
		for (String part : path.substring(1).split("/")) {
			p += "/" + part;
			try {
				create(p, null, ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			} catch (KeeperException.NodeExistsException e) {
			}
		}
	}
}

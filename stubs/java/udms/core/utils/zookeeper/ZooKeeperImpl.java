// Stand-in for the UDMS back end's ZooKeeper wrapper: the real ZooKeeper client, whose events go to every default watcher.
package udms.core.utils.zookeeper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

public class ZooKeeperImpl extends ZooKeeper implements ZooKeeperItf {
	private List<Watcher> watchers;

	public ZooKeeperImpl(String connectString, int sessionTimeout) throws IOException {
		this(connectString, sessionTimeout, new CopyOnWriteArrayList<Watcher>());
	}

	private ZooKeeperImpl(String connectString, int sessionTimeout, List<Watcher> watchers) throws IOException {
		super(connectString, sessionTimeout, event -> {
			for (Watcher w : watchers) {
				w.process(event);
			}
		});
		this.watchers = watchers;
	}

	public void addDefaultWatcher(Watcher watcher) {
		watchers.add(watcher);
	}

	public void close() {
		// Unlike ZooKeeper.close, this close never throws InterruptedException; it sets the
		// thread's interrupt flag again instead.
		try {
			super.close();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

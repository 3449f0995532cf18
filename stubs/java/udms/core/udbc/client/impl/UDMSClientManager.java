// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.util.ArrayDeque;
import java.util.Deque;

/** A pool of UDMSClient: getClient waits while the maximum number is lent out. */
public class UDMSClientManager {
	private final Builder builder;
	private final Deque<UDMSClient> idle = new ArrayDeque<UDMSClient>();
	private int created;

	private UDMSClientManager(Builder builder) {
		this.builder = builder;
		for (int i = 0; i < builder.initConnection; i++)
			idle.push(create());
	}

	private UDMSClient create() {
		try {
			UDMSClient client = new UDMSClient(builder.user, builder.password, builder.confPath);
			created++;
			return client;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public synchronized UDMSClient getClient() {
		while (idle.isEmpty() && created >= builder.maxConnection) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted while waiting for a client", e);
			}
		}
		return idle.isEmpty() ? create() : idle.pop();
	}

	public synchronized void releaseClient(UDMSClient client) {
		idle.push(client);
		notifyAll();
	}

	public static class Builder {
		private final String user;
		private final String password;
		private final String confPath;
		private int initConnection = 1;
		private int maxConnection = 10;

		public Builder(String user, String password, String confPath) {
			this.user = user;
			this.password = password;
			this.confPath = confPath;
		}

		public Builder setInitConnection(int initConnection) {
			this.initConnection = initConnection;
			return this;
		}

		public Builder setMaxConnection(int maxConnection) {
			this.maxConnection = maxConnection;
			return this;
		}

		public UDMSClientManager build() {
			return new UDMSClientManager(this);
		}
	}
}

// Stand-in for the UDMS back end's stream-task model: each definition's update state is kept in ZooKeeper; a definition exists when the store holds it.
package udms.core.process.model.impl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.zookeeper.KeeperException;

import udms.core.process.model.api.Definition;
import udms.core.process.model.api.DefinitionState;
import udms.core.process.model.api.DefinitionUpdateState;
import udms.core.process.model.api.TaskDefinition;
import udms.core.process.model.exception.DefinitionNotFoundException;
import udms.core.udbc.client.impl.UDMSClient;
import udms.core.utils.zookeeper.ZooKeeperItf;

public class BaseTaskModel {
	public static final String DEFINITION_PATH = "/udms/process/definition";
	private ZooKeeperItf zk;
	private UDMSClient client;
	static Logger logger = Logger.getLogger(BaseTaskModel.class);

	// client: the store's session; null logs in as the console's default account.
	public BaseTaskModel(ZooKeeperItf zk, UDMSClient client) {
		this.zk = zk;
		this.client = client;
	}

	public void init() {
		try {
			if (client == null) {
				client = new UDMSClient("admin", "123");
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public void start() {
		try {
			zk.createPath(DEFINITION_PATH);
		} catch (Exception e) {
			logger.error("ZooKeeper: " + e);
		}
	}

	public void updateDefinition(String definitionId, DefinitionUpdateState state) throws DefinitionNotFoundException {
		check(definitionId);
		String path = DEFINITION_PATH + "/" + definitionId;
		try {
			zk.createPath(path);
			zk.setData(path, state.name().getBytes(StandardCharsets.UTF_8), -1);
		} catch (KeeperException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// A definition whose state was never set is subscribed and listening.
	public TaskDefinition getTaskDefinition(String definitionId) throws DefinitionNotFoundException {
		check(definitionId);
		DefinitionUpdateState state = DefinitionUpdateState.SUBSCRIBE_AND_LISTEN;
		try {
			byte[] data = zk.getData(DEFINITION_PATH + "/" + definitionId, false, null);
			if (data != null) {
				state = DefinitionUpdateState.valueOf(new String(data, StandardCharsets.UTF_8));
			}
		} catch (KeeperException.NoNodeException e) {
		} catch (KeeperException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return new TaskDefinition(new DefinitionState(state));
	}

	private void check(String definitionId) throws DefinitionNotFoundException {
		List<Definition> all;
		try {
			all = new ArrayList<Definition>(client.listAnalysisDefinition());
			all.addAll(client.listIndexDefinition());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Definition d : all) {
			if (d.getDefinitionID().equals(definitionId)) {
				return;
			}
		}
		throw new DefinitionNotFoundException(definitionId);
	}
}

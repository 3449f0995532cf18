// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.api.PluginType;
import udms.core.process.model.api.Definition;
import udms.core.repository.api.CTS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.PrimitiveValueType;
import udms.core.repository.api.QName;
import udms.core.security.accesscontrol.exception.LoginException;
import udms.core.security.accesscontrol.exception.RoleNotExistException;
import udms.core.store.exception.BlobException;
import udms.core.udbc.client.api.Statement;
import udms.core.udbc.client.api.ULClient;
import udms.core.utils.zookeeper.ZkConnectException;

/**
 * A connection to UDMS. This stand-in works in-process on a store folder: udms-store in the working directory, or
 * the folder named by the system property udms.store. Its one account is admin with password 123.
 */
public class UDMSClient implements ULClient {
	private final File store = new File(System.getProperty("udms.store", "udms-store"));

	public UDMSClient(String user, String password) throws IOException, ZkConnectException, RoleNotExistException, LoginException {
		if (!"admin".equals(user) || !"123".equals(password))
			throw new LoginException("Login failed: wrong user name or password for user " + user);
	}

	/** Logs in with the client configuration read from confPath. */
	public UDMSClient(String user, String password, String confPath) throws IOException, ZkConnectException, RoleNotExistException, LoginException {
		this(user, password);
		try (InputStream in = new FileInputStream(confPath)) {
			new Properties().load(in);
		}
	}

	public Statement createStatement() {
		return new ULStatement(store);
	}

	public void close() {
	}

	public List<String> listNamespace() throws Exception {
		return Store.read(store, s -> new ArrayList<String>(s.namespaces));
	}

	public List<QName> listFeatureType(String ns) throws Exception {
		return Store.read(store, s -> Store.inNamespace(s.namespace(ns), s.featureTypes.keySet()));
	}

	public FeatureType getFeatureType(QName name) throws Exception {
		return Store.read(store, s -> s.featureTypes.get(name));
	}

	public List<QName> listCTS(String ns) throws Exception {
		return Store.read(store, s -> Store.inNamespace(s.namespace(ns), s.ctss.keySet()));
	}

	public CTS getCTS(QName name) throws Exception {
		return Store.read(store, s -> s.cts(name));
	}

	public List<Definition> listAnalysisDefinition() throws Exception {
		return Store.read(store, s -> new ArrayList<Definition>(s.analyses.values()));
	}

	public List<Definition> listIndexDefinition() throws Exception {
		return Store.read(store, s -> new ArrayList<Definition>(s.indexes.values()));
	}

	public List<PluginInfo> listAnalysisPlugin() throws Exception {
		return Store.read(store, s -> new ArrayList<PluginInfo>(s.plugins(PluginType.ANALYSIS).values()));
	}

	public List<PluginInfo> listIndexPlugin() throws Exception {
		return Store.read(store, s -> new ArrayList<PluginInfo>(s.plugins(PluginType.INDEX).values()));
	}

	/** Installs the plugin ZIP (one descriptor .xml, one .jar) as an "analysis", "index" or "search" plugin. */
	public void addPlugin(String type, String zipPath) throws Exception {
		PluginType pluginType = PluginType.valueOf(type.toUpperCase());
		Store.write(store, s -> {
			s.addPlugin(pluginType, new File(zipPath));
			return null;
		});
	}

	/** Creates what the model XML file, or each XML file under the directory, describes. */
	public void importXML(String path) throws Exception {
		Store.write(store, s -> XmlModel.importXML(s, path));
	}

	public List<InputStream> getBlob(String cdsId, String featureName) throws Exception {
		return Store.read(store, s -> {
			Store.Rec r = s.cdss.get(cdsId);
			if (r == null)
				throw new BlobException("CDS " + cdsId + " does not exist");
			if (r.cts.getFeatureTypeByName(featureName).getValueType().getPrimitiveValueType() != PrimitiveValueType.BLOB)
				throw new BlobException("Feature " + featureName + " is no BLOB");
			Object path = r.values.get(featureName);
			return path == null ? Collections.<InputStream>emptyList() : Collections.singletonList(s.blob(path.toString()));
		});
	}
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import udms.core.plugins.analyzer.AnalyzerInfo;
import udms.core.plugins.api.PluginInfo;
import udms.core.plugins.api.PluginType;
import udms.core.plugins.indexer.IndexerInfo;
import udms.core.plugins.searcher.SearcherInfo;
import udms.core.process.model.impl.AnalysisDefinition;
import udms.core.process.model.impl.IndexDefinition;
import udms.core.repository.api.CDS;
import udms.core.repository.api.CTS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.QName;
import udms.core.repository.api.ValueType;
import udms.core.repository.exception.FeatureNameNotFoundException;
import udms.core.store.api.StoreAccessType;

/**
 * Everything the back end holds, kept in a store folder: this object serialized as model.ser, blobs under
 * blobs/&lt;number&gt;/&lt;feature&gt;/, plugin files under plugins/&lt;type&gt;/&lt;name&gt;/. Each call reads the model
 * under a lock held by the whole JVM and by a file lock (so that several processes can share the folder) and
 * writes it back if the call changes it.
 */
class Store implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final ReentrantLock LOCK = new ReentrantLock();

	final Set<String> namespaces = new TreeSet<String>();
	final Map<QName, FT> featureTypes = new LinkedHashMap<QName, FT>();
	final Map<QName, Schema> ctss = new LinkedHashMap<QName, Schema>();
	final Map<String, Rec> cdss = new LinkedHashMap<String, Rec>();
	final Map<String, AnalysisDefinition> analyses = new LinkedHashMap<String, AnalysisDefinition>();
	final Map<String, IndexDefinition> indexes = new LinkedHashMap<String, IndexDefinition>();
	private final Map<PluginType, Map<String, PluginInfo>> plugins = new EnumMap<PluginType, Map<String, PluginInfo>>(PluginType.class);
	private long lastNumber;
	private transient File dir;

	interface Op<T> {
		T run(Store store) throws Exception;
	}

	static <T> T read(File dir, Op<T> op) throws Exception {
		return call(dir, op, false);
	}

	static <T> T write(File dir, Op<T> op) throws Exception {
		return call(dir, op, true);
	}

	private static <T> T call(File dir, Op<T> op, boolean write) throws Exception {
		dir.mkdirs();
		LOCK.lock();
		try (FileChannel channel = FileChannel.open(new File(dir, ".lock").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
				FileLock lock = channel.lock()) {
			File file = new File(dir, "model.ser");
			Store store = new Store();
			if (file.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
					store = (Store) in.readObject();
				}
			}
			store.dir = dir;
			T result = op.run(store);
			if (write) {
				File tmp = new File(dir, "model.tmp");
				try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
					out.writeObject(store);
				}
				Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			}
			return result;
		} finally {
			LOCK.unlock();
		}
	}

	String namespace(String ns) {
		if (!namespaces.contains(ns))
			throw new IllegalArgumentException("Namespace " + ns + " does not exist");
		return ns;
	}

	Schema cts(QName name) {
		Schema cts = ctss.get(name);
		if (cts == null)
			throw new IllegalArgumentException("CTS " + name + " does not exist");
		return cts;
	}

	FT featureType(QName name) {
		FT ft = featureTypes.get(name);
		if (ft == null)
			throw new IllegalArgumentException("Feature type " + name + " does not exist");
		return ft;
	}

	Map<String, PluginInfo> plugins(PluginType type) {
		return plugins.computeIfAbsent(type, t -> new LinkedHashMap<String, PluginInfo>());
	}

	/** The names of that namespace, or all of them for none. */
	static List<QName> inNamespace(String ns, Collection<QName> names) {
		List<QName> result = new ArrayList<QName>();
		for (QName name : names)
			if (ns == null || name.getNamespace().equals(ns))
				result.add(name);
		return result;
	}

	List<Rec> records(QName cts) {
		List<Rec> records = new ArrayList<Rec>();
		for (Rec r : cdss.values())
			if (r.cts.name.equals(cts))
				records.add(r);
		return records;
	}

	/** Adds a CDS with the given values (a BLOB value is the File to load) and returns its id. */
	String insert(Schema cts, Map<String, Object> values) throws IOException {
		long number = ++lastNumber;
		for (Map.Entry<String, Object> e : values.entrySet()) {
			if (e.getValue() instanceof File) {
				File source = (File) e.getValue();
				if (!source.isFile())
					throw new FileNotFoundException("Blob file not found: " + source);
				String path = "blobs/" + number + "/" + e.getKey() + "/" + source.getName();
				File target = new File(dir, path);
				target.getParentFile().mkdirs();
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				e.setValue(path);
			}
		}
		Rec rec = new Rec(cts.name + ":" + number, number, cts, values);
		cdss.put(rec.id, rec);
		return rec.id;
	}

	InputStream blob(String path) throws IOException {
		return new FileInputStream(new File(dir, path));
	}

	int deleteRecords(Predicate<Rec> which) {
		int count = 0;
		for (Iterator<Rec> it = cdss.values().iterator(); it.hasNext();) {
			Rec r = it.next();
			if (which.test(r)) {
				it.remove();
				deleteTree(new File(dir, "blobs/" + r.number));
				count++;
			}
		}
		return count;
	}

	void deleteCTS(QName name) {
		cts(name);
		ctss.remove(name);
		deleteRecords(r -> r.cts.name.equals(name));
		analyses.values().removeIf(d -> d.getCTSName().equals(name.toString()));
		indexes.values().removeIf(d -> d.getCTSName().equals(name.toString()));
	}

	void deleteNamespace(String ns) {
		namespace(ns);
		for (QName name : new ArrayList<QName>(ctss.keySet()))
			if (name.getNamespace().equals(ns))
				deleteCTS(name);
		featureTypes.keySet().removeIf(name -> name.getNamespace().equals(ns));
		namespaces.remove(ns);
	}

	/** Installs a plugin ZIP holding one descriptor .xml and one .jar. */
	void addPlugin(PluginType type, File zip) throws Exception {
		PluginInfo info = type == PluginType.ANALYSIS ? new AnalyzerInfo() : type == PluginType.INDEX ? new IndexerInfo() : new SearcherInfo();
		try (ZipFile zipFile = new ZipFile(zip)) {
			ZipEntry xml = null;
			ZipEntry jar = null;
			for (ZipEntry e : Collections.list(zipFile.entries())) {
				if (e.getName().endsWith(".xml"))
					xml = e;
				else if (e.getName().endsWith(".jar"))
					jar = e;
			}
			if (xml == null || jar == null)
				throw new IllegalArgumentException("The plugin ZIP must hold a descriptor .xml and a .jar");
			try (InputStream in = zipFile.getInputStream(xml)) {
				info.fromXml(in);
			}
			if (plugins(type).containsKey(info.getPluginName()))
				throw new IllegalArgumentException("Plugin " + info.getPluginName() + " already exists");
			File pluginDir = pluginDir(type, info.getPluginName());
			for (ZipEntry e : new ZipEntry[] { xml, jar }) {
				File target = new File(pluginDir, new File(e.getName()).getName());
				target.getParentFile().mkdirs();
				try (InputStream in = zipFile.getInputStream(e)) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				if (e == jar)
					info.setPluginPath(target.getAbsolutePath());
			}
		}
		plugins(type).put(info.getPluginName(), info);
	}

	void deletePlugin(PluginType type, String name) {
		if (plugins(type).remove(name) == null)
			throw new IllegalArgumentException("Plugin " + name + " does not exist");
		deleteTree(pluginDir(type, name));
	}

	private File pluginDir(PluginType type, String name) {
		return new File(dir, "plugins/" + type.name().toLowerCase() + "/" + name);
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}

	static class FT implements FeatureType, Serializable {
		private static final long serialVersionUID = 1L;
		final QName name;
		final ValueType valueType;

		FT(QName name, ValueType valueType) {
			this.name = name;
			this.valueType = valueType;
		}

		public ValueType getValueType() {
			return valueType;
		}

		public QName getFeatureTypeName() {
			return name;
		}
	}

	static class Schema implements CTS, Serializable {
		private static final long serialVersionUID = 1L;
		final QName name;
		final StoreAccessType accessType;
		final List<String> primaryKey = new ArrayList<String>();
		final List<QName> mixins = new ArrayList<QName>();
		/** This CTS's own features first, then those of its mixins (copied when it was created). */
		final Map<QName, Map<String, FeatureType>> featuresMap = new LinkedHashMap<QName, Map<String, FeatureType>>();

		Schema(QName name, StoreAccessType accessType) {
			this.name = name;
			this.accessType = accessType;
			featuresMap.put(name, new LinkedHashMap<String, FeatureType>());
		}

		/** All features in order: feature name to type. */
		Map<String, FeatureType> features() {
			Map<String, FeatureType> features = new LinkedHashMap<String, FeatureType>();
			for (Map<String, FeatureType> declared : featuresMap.values())
				features.putAll(declared);
			return features;
		}

		public FeatureType getFeatureTypeByName(String feature) throws FeatureNameNotFoundException {
			FeatureType ft = features().get(feature);
			if (ft == null)
				throw new FeatureNameNotFoundException("CTS " + name + " has no feature " + feature);
			return ft;
		}

		public StoreAccessType getAccessType() {
			return accessType;
		}

		public QName getCTSName() {
			return name;
		}

		public List<String> getPrimaryKey() {
			return primaryKey;
		}

		public Map<QName, Map<String, FeatureType>> getFeaturesMap() {
			return featuresMap;
		}

		public List<QName> listMixins() {
			return mixins;
		}
	}

	static class Rec implements CDS, Serializable {
		private static final long serialVersionUID = 1L;
		final String id;
		final long number;
		final Schema cts;
		final Map<String, Object> values;

		Rec(String id, long number, Schema cts, Map<String, Object> values) {
			this.id = id;
			this.number = number;
			this.cts = cts;
			this.values = values;
		}

		public Object getId() {
			return id;
		}

		public Object getFeature(String featureName) throws FeatureNameNotFoundException {
			cts.getFeatureTypeByName(featureName);
			return values.get(featureName);
		}

		public Map<String, Object> getFeatures() {
			return values;
		}

		public CTS getCTS() {
			return cts;
		}
	}
}

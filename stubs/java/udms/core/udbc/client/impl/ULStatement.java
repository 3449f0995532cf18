// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import udms.core.plugins.api.PluginType;
import udms.core.repository.api.CDS;
import udms.core.repository.api.FeatureType;
import udms.core.repository.api.PrimitiveValueType;
import udms.core.repository.api.QName;
import udms.core.repository.exception.FeatureNameNotFoundException;
import udms.core.udbc.client.api.ResultSet;
import udms.core.udbc.client.api.Statement;

/** Runs UL on the store. Unqualified CTS and feature type names are taken from the namespace chosen by "use". */
class ULStatement implements Statement {
	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	private static final Pattern USE = Pattern.compile("use\\s+(\\w+)", FLAGS);
	private static final Pattern INSERT = Pattern.compile("insert\\s+into\\s+(\\S+?)\\s*\\((.*?)\\)\\s*values\\s*\\((.*)\\)", FLAGS);
	private static final Pattern SELECT = Pattern.compile("select\\s+(?:top\\s+(\\d+)\\s+)?(.*?)\\s*\\bfrom\\s+(\\S+)(?:\\s+where\\s+(.+))?", FLAGS);
	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*(!=|<=|>=|=|<|>)\\s*(.+)", FLAGS);
	private static final Pattern ALTER = Pattern.compile("alter\\s+cts\\s+(\\S+)\\s+add\\s+feature\\s*\\((.*)\\)", FLAGS);
	private static final Pattern EXPORT = Pattern.compile("export\\s+@'([^']*)'\\s+(\\w+)", FLAGS);
	private static final Pattern IMPORT = Pattern.compile("import\\s+@'([^']*)'", FLAGS);
	private static final Pattern DELETE = Pattern.compile("delete\\s+(namespace|cts|featuretype|analysis|index|cds|from)\\s+(\\S+)", FLAGS);
	private static final Pattern DELETE_PLUGIN = Pattern.compile("delete\\s+plugin\\s+(analysis|index|search)\\s+(\\S+)", FLAGS);
	private static final Pattern LIST = Pattern.compile("list\\s+(namespaces?|cts|featuretypes?|plugin\\s+(analysis|index|search))", FLAGS);
	private static final Pattern SHOW = Pattern.compile("show\\s+(\\S+)", FLAGS);

	private final File store;
	private String namespace;
	private String cdsId;

	ULStatement(File store) {
		this.store = store;
	}

	public Object getCDSId() {
		return cdsId;
	}

	public ResultSet executeQuery(String ul) throws Exception {
		Matcher m = SELECT.matcher(ul.trim());
		if (!m.matches())
			throw unsupported(ul);
		int top = m.group(1) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(1));
		String columns = m.group(2).trim();
		QName name = qname(m.group(3));
		String where = m.group(4);
		return Store.read(store, s -> {
			Store.Schema cts = s.cts(name);
			List<CDS> rows = new ArrayList<CDS>();
			for (Store.Rec r : s.records(name))
				if (rows.size() < top && matches(cts, r, where))
					rows.add(r);
			if (columns.replaceAll("\\s", "").equalsIgnoreCase("count(*)"))
				return new ULResultSet(null, null, Collections.<Object>singletonList(rows.size()));
			Map<String, FeatureType> features = new LinkedHashMap<String, FeatureType>();
			if (columns.isEmpty() || columns.equals("*"))
				features = cts.features();
			else
				for (String f : split(columns))
					features.put(f, cts.getFeatureTypeByName(f));
			for (int i = 0; i < rows.size(); i++) {
				Store.Rec r = (Store.Rec) rows.get(i);
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				for (String f : features.keySet())
					values.put(f, r.values.get(f));
				rows.set(i, new Store.Rec(r.id, r.number, cts, values));
			}
			return new ULResultSet(rows, features, null);
		});
	}

	public int executeUpdate(String ul) throws Exception {
		String u = ul.trim();
		Matcher m;
		if ((m = USE.matcher(u)).matches()) {
			String ns = m.group(1);
			namespace = Store.read(store, s -> s.namespace(ns));
			return 0;
		}
		if ((m = INSERT.matcher(u)).matches())
			return insert(qname(m.group(1)), split(m.group(2)), split(m.group(3)));
		if ((m = ALTER.matcher(u)).matches())
			return alter(qname(m.group(1)), split(m.group(2)));
		if ((m = EXPORT.matcher(u)).matches()) {
			File dir = new File(m.group(1));
			String ns = m.group(2);
			return Store.read(store, s -> XmlModel.export(s, ns, dir));
		}
		if ((m = IMPORT.matcher(u)).matches()) {
			String path = m.group(1);
			return Store.write(store, s -> XmlModel.importXML(s, path));
		}
		if ((m = DELETE_PLUGIN.matcher(u)).matches()) {
			PluginType type = PluginType.valueOf(m.group(1).toUpperCase());
			String plugin = m.group(2);
			return Store.write(store, s -> {
				s.deletePlugin(type, plugin);
				return 1;
			});
		}
		if ((m = DELETE.matcher(u)).matches())
			return delete(m.group(1).toLowerCase(), m.group(2));
		throw unsupported(ul);
	}

	public String executeShow(String ul) throws Exception {
		String u = ul.trim();
		Matcher m;
		if (u.equalsIgnoreCase("pwn"))
			return namespace == null ? "No namespace in use" : namespace;
		if ((m = LIST.matcher(u)).matches()) {
			String what = m.group(1).toLowerCase();
			String plugins = m.group(2);
			return Store.read(store, s -> {
				Collection<?> names = what.startsWith("namespace") ? s.namespaces
						: what.equals("cts") ? Store.inNamespace(namespace, s.ctss.keySet())
						: what.startsWith("featuretype") ? Store.inNamespace(namespace, s.featureTypes.keySet())
						: s.plugins(PluginType.valueOf(plugins.toUpperCase())).keySet();
				StringBuilder text = new StringBuilder();
				for (Object name : names)
					text.append(name).append('\n');
				return text.toString();
			});
		}
		if ((m = SHOW.matcher(u)).matches()) {
			QName name = qname(m.group(1));
			return Store.read(store, s -> {
				StringBuilder text = new StringBuilder();
				for (Map.Entry<String, FeatureType> f : s.cts(name).features().entrySet())
					text.append(f.getKey()).append("  ").append(f.getValue().getFeatureTypeName()).append("  ")
							.append(f.getValue().getValueType().getPrimitiveValueType()).append('\n');
				return text.toString();
			});
		}
		throw unsupported(ul);
	}

	private int insert(QName name, List<String> features, List<String> values) throws Exception {
		if (features.size() != values.size())
			throw new IllegalArgumentException("The insert gives " + features.size() + " features but " + values.size() + " values");
		cdsId = Store.write(store, s -> {
			Store.Schema cts = s.cts(name);
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			for (int i = 0; i < features.size(); i++) {
				String value = values.get(i);
				boolean blob = cts.getFeatureTypeByName(features.get(i)).getValueType().getPrimitiveValueType() == PrimitiveValueType.BLOB;
				if (blob != value.startsWith("@"))
					throw new IllegalArgumentException("Feature " + features.get(i) + (blob ? " is a BLOB: its value is given as @'file'" : " is no BLOB: it takes no @'file'"));
				record.put(features.get(i), blob ? new File(unquote(value.substring(1).trim())) : unquote(value));
			}
			return s.insert(cts, record);
		});
		return 1;
	}

	private int alter(QName name, List<String> features) throws Exception {
		return Store.write(store, s -> {
			Store.Schema cts = s.cts(name);
			for (String f : features) {
				String[] parts = f.split("\\s+");
				if (parts.length != 2)
					throw new IllegalArgumentException("A feature is added as <name> <feature type>, not: " + f);
				if (cts.features().containsKey(parts[0]))
					throw new IllegalArgumentException("CTS " + name + " already has a feature " + parts[0]);
				cts.featuresMap.get(name).put(parts[0], s.featureType(qname(parts[1])));
			}
			return features.size();
		});
	}

	private int delete(String what, String name) throws Exception {
		return Store.write(store, s -> {
			switch (what) {
			case "namespace":
				s.deleteNamespace(name);
				return 1;
			case "cts":
				s.deleteCTS(qname(name));
				return 1;
			case "featuretype":
				QName type = s.featureType(qname(name)).name;
				for (Store.Schema cts : s.ctss.values())
					for (FeatureType f : cts.features().values())
						if (f.getFeatureTypeName().equals(type))
							throw new IllegalArgumentException("Feature type " + type + " is used by CTS " + cts.name);
				s.featureTypes.remove(type);
				return 1;
			case "analysis":
				if (s.analyses.remove(name) == null)
					throw new IllegalArgumentException("Analysis definition " + name + " does not exist");
				return 1;
			case "index":
				if (s.indexes.remove(name) == null)
					throw new IllegalArgumentException("Index definition " + name + " does not exist");
				return 1;
			case "cds":
				if (!s.cdss.containsKey(name))
					throw new IllegalArgumentException("CDS " + name + " does not exist");
				return s.deleteRecords(r -> r.id.equals(name));
			default:
				QName cts = s.cts(qname(name)).name;
				return s.deleteRecords(r -> r.cts.name.equals(cts));
			}
		});
	}

	private static boolean matches(Store.Schema cts, Store.Rec r, String where) throws FeatureNameNotFoundException {
		if (where == null)
			return true;
		for (String condition : where.trim().split("(?i)\\s+and\\s+")) {
			Matcher m = CONDITION.matcher(condition.trim());
			if (!m.matches())
				throw new IllegalArgumentException("Not a condition <feature> <op> <value>: " + condition);
			FeatureType ft = cts.getFeatureTypeByName(m.group(1));
			Object value = r.values.get(m.group(1));
			if (value == null)
				return false;
			int c = compare(ft.getValueType().toString(value), unquote(m.group(3).trim()));
			String op = m.group(2);
			if (!(op.equals("=") ? c == 0 : op.equals("!=") ? c != 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0))
				return false;
		}
		return true;
	}

	/** Compares as numbers when both are numbers, else as text. */
	private static int compare(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	private QName qname(String name) {
		QName qName = new QName(namespace, name);
		if (name.contains(":"))
			qName.fromString(name);
		else if (namespace == null)
			throw new IllegalArgumentException("No namespace in use: run \"use <namespace>\" first or write <namespace>:" + name);
		return qName;
	}

	/** Splits at the commas that are neither quoted nor in parentheses. */
	private static List<String> split(String text) {
		List<String> parts = new ArrayList<String>();
		boolean quoted = false;
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			else if (!quoted && c == '(')
				depth++;
			else if (!quoted && c == ')')
				depth--;
			else if (!quoted && depth == 0 && c == ',') {
				parts.add(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		parts.add(text.substring(start).trim());
		return parts;
	}

	/** 'text', in which a quote is written twice, as text. */
	private static String unquote(String value) {
		return value.length() >= 2 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1).replace("''", "'") : value;
	}

	private static IllegalArgumentException unsupported(String ul) {
		return new IllegalArgumentException("Unsupported UL statement: " + ul.trim());
	}
}

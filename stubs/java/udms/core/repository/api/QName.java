// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

import java.io.Serializable;
import java.util.Objects;

/** A qualified name, written namespace:name. */
public class QName implements Serializable {
	private static final long serialVersionUID = 1L;
	private String namespace;
	private String name;

	public QName() {
		this("", "");
	}

	public QName(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Reads "namespace:name" into this object. */
	public void fromString(String qName) {
		int i = qName.indexOf(':');
		namespace = i < 0 ? "" : qName.substring(0, i);
		name = qName.substring(i + 1);
	}

	@Override
	public String toString() {
		return namespace + ":" + name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof QName && namespace.equals(((QName) obj).namespace) && name.equals(((QName) obj).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, name);
	}
}

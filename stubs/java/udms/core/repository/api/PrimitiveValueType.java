// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

/** The primitive types a feature type is built on. */
public enum PrimitiveValueType {
	BLOB, BOOLEAN, DATE, DATETIME, DECIMAL, DOUBLE, INTEGER, STRING, URI, LINK, VECTOR, MATRIX;

	public String getName() {
		return name();
	}
}

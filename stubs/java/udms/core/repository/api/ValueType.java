// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

import java.io.File;
import java.io.Serializable;

/** The value type of a feature type. Values are kept as text; a BLOB value is the stored file's path. */
public class ValueType implements Serializable {
	private static final long serialVersionUID = 1L;
	private final PrimitiveValueType primitiveValueType;
	private final QName ctsName;
	private final boolean multiValue;
	private final boolean hierarchical;

	public ValueType(PrimitiveValueType primitiveValueType, QName ctsName, boolean multiValue, boolean hierarchical) {
		this.primitiveValueType = primitiveValueType;
		this.ctsName = ctsName;
		this.multiValue = multiValue;
		this.hierarchical = hierarchical;
	}

	/** The value as text; for a BLOB the name of its file. */
	public String toString(Object value) {
		return primitiveValueType == PrimitiveValueType.BLOB ? new File(value.toString()).getName() : value.toString();
	}

	public PrimitiveValueType getPrimitiveValueType() {
		return primitiveValueType;
	}

	/** The CTS a LINK points to, else null. */
	public QName getCTSName() {
		return ctsName;
	}

	public boolean isMultiValue() {
		return multiValue;
	}

	public boolean isHierarchical() {
		return hierarchical;
	}
}

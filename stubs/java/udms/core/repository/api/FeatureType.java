// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

/** A named value type that features are declared with. */
public interface FeatureType {
	ValueType getValueType();

	QName getFeatureTypeName();
}

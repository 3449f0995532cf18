// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

import java.util.List;
import java.util.Map;

import udms.core.repository.exception.FeatureNameNotFoundException;
import udms.core.store.api.StoreAccessType;

/** A schema (complex type): its own features and those of its mixins. */
public interface CTS {
	FeatureType getFeatureTypeByName(String feature) throws FeatureNameNotFoundException;

	StoreAccessType getAccessType();

	QName getCTSName();

	List<String> getPrimaryKey();

	/** Declaring CTS (this one or a mixin) to its features: name to type. */
	Map<QName, Map<String, FeatureType>> getFeaturesMap();

	List<QName> listMixins();
}

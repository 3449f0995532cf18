// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.repository.api;

import java.util.Map;

import udms.core.repository.exception.FeatureNameNotFoundException;

/** One data record of a CTS. */
public interface CDS {
	Object getId();

	Object getFeature(String featureName) throws FeatureNameNotFoundException;

	/** Feature name to value, in column order. */
	Map<String, Object> getFeatures();

	CTS getCTS();
}

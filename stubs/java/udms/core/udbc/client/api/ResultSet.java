// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.api;

import java.util.List;
import java.util.Map;

import udms.core.repository.api.CDS;
import udms.core.repository.api.FeatureType;

/** The result of a select: a cursor that starts before the first CDS, or the values of an aggregate. */
public interface ResultSet {
	int getResultSize();

	boolean next();

	CDS getCDS();

	/** Puts the cursor on the 0-based row; false if there is no such row. */
	boolean absolute(int row);

	/** True when no CDS follows the cursor. */
	boolean isLast();

	boolean isAggregation();

	List<Object> getAggregationResult();

	/** The columns in their order: feature name to feature type. */
	Map<String, FeatureType> getFeatures();
}

// Stand-in for the UDMS back end (udms.core), which is not part of this project.
package udms.core.udbc.client.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import udms.core.repository.api.CDS;
import udms.core.repository.api.FeatureType;
import udms.core.udbc.client.api.ResultSet;

/** The rows of a select, read when it ran; or the values of an aggregate. */
class ULResultSet implements ResultSet {
	private final List<CDS> rows;
	private final Map<String, FeatureType> features;
	private final List<Object> aggregation;
	private int row = -1;

	ULResultSet(List<CDS> rows, Map<String, FeatureType> features, List<Object> aggregation) {
		this.rows = rows == null ? Collections.<CDS>emptyList() : rows;
		this.features = features == null ? Collections.<String, FeatureType>emptyMap() : features;
		this.aggregation = aggregation;
	}

	public int getResultSize() {
		return rows.size();
	}

	public boolean next() {
		row = Math.min(row + 1, rows.size());
		return row < rows.size();
	}

	public CDS getCDS() {
		if (row < 0 || row >= rows.size())
			throw new IllegalStateException("The cursor is on no CDS");
		return rows.get(row);
	}

	public boolean absolute(int row) {
		this.row = Math.max(-1, Math.min(row, rows.size()));
		return row >= 0 && row < rows.size();
	}

	/** True when no CDS follows the cursor. */
	public boolean isLast() {
		return row >= rows.size() - 1;
	}

	public boolean isAggregation() {
		return aggregation != null;
	}

	public List<Object> getAggregationResult() {
		return aggregation;
	}

	public Map<String, FeatureType> getFeatures() {
		return features;
	}
}

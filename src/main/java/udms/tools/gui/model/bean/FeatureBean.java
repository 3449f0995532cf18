package udms.tools.gui.model.bean;

import udms.core.repository.api.QName;

public class FeatureBean {

	public FeatureBean(String name, QName featureTypeQName, boolean isPrimary, QName fromCTSName) {
		this.name = name;
		this.featureTypeQName = featureTypeQName;
		this.fromCTSName = fromCTSName;
		this.isPrimaryKey = isPrimary;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the featureTypeQName
	 */
	public QName getFeatureTypeQName() {
		return featureTypeQName;
	}

	/**
	 * @param featureTypeQName
	 *            the featureTypeQName to set
	 */
	public void setFeatureTypeQName(QName featureTypeQName) {
		this.featureTypeQName = featureTypeQName;
	}

	/**
	 * @return the fromCTSName
	 */
	public QName getFromCTSName() {
		return fromCTSName;
	}

	/**
	 * @param fromCTSName
	 *            the fromCTSName to set
	 */
	public void setFromCTSName(QName fromCTSName) {
		this.fromCTSName = fromCTSName;
	}

	/**
	 * @return the isPrimaryKey
	 */
	public boolean isPrimaryKey() {
		return isPrimaryKey;
	}

	/**
	 * @param isPrimary the isPrimaryKey value to set
	 */
	public boolean setPrimaryKey(boolean isPrimary) {
		this.isPrimaryKey = isPrimary;
		return isPrimary;
	}

	private String name;

	private QName featureTypeQName;

	private QName fromCTSName;

	private boolean isPrimaryKey;
}

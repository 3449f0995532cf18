package udms.tools.gui.model.bean;

import udms.core.repository.api.QName;

public class FeatureTypeBean {

	public FeatureTypeBean() {
		qName = new QName();
		this.primitiveValueType = "";
		this.linkCTS = new QName("","");
		this.hierarchical = false;
		this.multiValue = false;
	}

	public FeatureTypeBean(QName qName, String primitiveValueType,
			QName linkCTS, Boolean hierarchical, Boolean multivalue) {
		super();
		this.qName = qName;
		this.primitiveValueType = primitiveValueType;
		this.linkCTS = linkCTS;
		this.hierarchical = hierarchical;
		this.multiValue = multivalue;
	}

	/**
	 * @return the qName
	 */
	public QName getQName() {
		return qName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return qName.getName();
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		qName.setName(name);
	}

	/**
	 * @return the namespace
	 */
	public String getNamespaceName() {
		return qName.getNamespace();
	}

	/**
	 * @param namespaceName
	 *            the namespaceName to set
	 */
	public void setNamespaceName(String namespaceName) {
		this.qName = new QName(namespaceName, qName.getName());
	}

	/**
	 * @return the primitiveValueType
	 */
	public String getPrimitiveValueType() {
		return primitiveValueType;
	}

	/**
	 * @param primitiveValueType
	 *            the primitiveValueType to set
	 */
	public void setPrimitiveValueType(String primitiveValueType) {
		this.primitiveValueType = primitiveValueType;
	}

	/**
	 * @return the linkCTS
	 */
	public QName getLinkCTS() {
		return linkCTS;
	}

	/**
	 * @param linkCTS
	 *            the linkCTS to set
	 */
	public void setLinkCTS(QName linkCTS) {
		this.linkCTS = linkCTS;
	}

	/**
	 * @return the hierarchical
	 */
	public Boolean isHierarchical() {
		return hierarchical;
	}

	/**
	 * @param hierarchical
	 *            the hierarchical to set
	 */
	public void setHierarchical(Boolean hierarchical) {
		this.hierarchical = hierarchical;
	}

	/**
	 * @return the multiValue
	 */
	public Boolean isMultiValue() {
		return multiValue;
	}

	/**
	 * @param multiValue
	 *            the multiValue to set
	 */
	public void setMultivalue(Boolean multiValue) {
		this.multiValue = multiValue;
	}

	private QName qName;

	private String primitiveValueType;

	private QName linkCTS;

	private Boolean hierarchical;

	private Boolean multiValue;
}

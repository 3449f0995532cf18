/*
 * A leaf tree node for one feature type bean under a namespace node, with name and namespace read
 * from the bean's QName. It keeps a reference count that callers raise and lower through
 * increaseReference and decreaseReference. canDelete reports true only while that count is exactly
 * zero. The parent namespace, which supplies the connection name, is set by
 * NamespaceNode.addFeatureTypeNode.
 */
package udms.tools.gui.model.node;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;

public class FeatureTypeNode extends Node {
	public FeatureTypeNode(FeatureTypeBean featureType) {
		this.featureType = featureType;
		// Starts at zero, so a new node can be deleted until something references it.
		referenceCount = 0;
	}
	
	public FeatureTypeBean getFeatureType() {
		return featureType;
	}
	
	@Override
	public Node getParent() {
		return getParentNamespaceNode();
	}
	
	public String getConnectionName() {
		return parentNamespaceNode.getConnectionName();
	}
	
	public QName getQName() {
		return featureType.getQName();
	}
	
	@Override
	public String getName() {
		return getQName().getName();
	}
	
	public String getNamepsace() {
		return getQName().getNamespace();
	}
	
	public NamespaceNode getParentNamespaceNode() {
		return parentNamespaceNode;
	}
	
	public void setParentNamespaceNode(NamespaceNode parentNamespaceNode) {
		this.parentNamespaceNode = parentNamespaceNode;
	}
	
	public String getPrimitiveValueType() {
		return featureType.getPrimitiveValueType();
	}
	
	public boolean isMultiValue() {
		return featureType.isMultiValue();
	}
	
	public boolean isHierarchical() {
		return featureType.isHierarchical();
	}
	
	public void increaseReference() {
		referenceCount += 1;
	}
	
	public void decreaseReference() {
		// Has no lower bound, so an unmatched decrease drives the count negative.
		referenceCount -= 1;
	}
	
	public boolean canDelete() {
		// Tests exactly zero, so a negative count from extra decreases also blocks deletion.
		if (referenceCount == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getIconPath() {
		return "icons/featureType.gif";
	}
	
	@Override
	public Object[] getChildrenArray() {
		return new Object[] {};
	}
	
	@Override
	public void refresh() throws Exception {
	}
	
	private int referenceCount;
	private FeatureTypeBean featureType;
	private NamespaceNode parentNamespaceNode;
}

/*
 * A leaf tree node for one feature bean, named by the bean. It uses the primary-key icon when the
 * bean is flagged as a primary key, and the plain feature icon otherwise. Its parent and
 * connection name both come from the CTS node set through setParentCTSNode.
 */
package udms.tools.gui.model.node;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureBean;

public class FeatureNode extends Node {
	public FeatureNode(FeatureBean feature) {
		this.feature = feature;
	}
	
	public String getConnectionName() {
		// Throws NullPointerException until setParentCTSNode has been called.
		return parentCTSNode.getConnectionName();
	}
	
	@Override
	public String getName() {
		return feature.getName();
	}
	
	public QName getFeatureType() {
		return feature.getFeatureTypeQName();
	}
	
	@Override
	public Node getParent() {
		return parentCTSNode;
	}
	
	public void setParentCTSNode(CTSNode parentCTSNode) {
		this.parentCTSNode = parentCTSNode;
	}
	
	public CTSNode getParentCTSNode() {
		return parentCTSNode;
	}
	
	@Override
	public String getIconPath() {
		if (feature.isPrimaryKey()) {
			return "icons/primaryKey.gif";
		} else {
			return "icons/feature.gif";
		}
	}
	
	@Override
	public Object[] getChildrenArray() {
		return new Object[] {};
	}
	
	@Override
	public void refresh() throws Exception {
	}
	
	private FeatureBean feature;
	private CTSNode parentCTSNode;
}

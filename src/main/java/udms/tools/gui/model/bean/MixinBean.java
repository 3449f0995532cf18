/*
 * Pairs a mixin CTS QName with a withDefinition flag.
 */
package udms.tools.gui.model.bean;

import udms.core.repository.api.QName;

public class MixinBean {

	public boolean isWithDefinition() {
		return withDefinition;
	}

	public void setWithDefinition(boolean withDefinition) {
		this.withDefinition = withDefinition;
	}

	public QName getMixinQName() {
		return mixinQName;
	}

	public void setMixinQName(QName mixinQName) {
		this.mixinQName = mixinQName;
	}

	public MixinBean(boolean withDefinition, QName mixinQName) {
		this.withDefinition = withDefinition;
		this.mixinQName = mixinQName;
	}
	
	
	/**
	 * Equality uses the QName only, so two beans with the same QName and different flags are
	 * equal. The contains checks in CTSBean depend on this, and a null QName throws here.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof MixinBean)) return false;
		return mixinQName.equals(((MixinBean)obj).getMixinQName());
	}

	private boolean withDefinition;

	private QName mixinQName;
}

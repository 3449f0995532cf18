/*
 * Connection model for a mixin link, mapping the child CTS onto the source end and the parent CTS
 * onto the target end.
 */
package udms.tools.gui.editor.diagram.model;

public class MixinModel extends AbstractConnectionModel {

	public void setChildCTS(AbstractModel child) {
		this.setSrc(child);
	}

	public void setParentCTS(CTSModel parent) {
		this.setTarget(parent);
	}

	public AbstractModel getChildCTS() {
		return this.getSrc();
	}

	public CTSModel getParentCTS() {
		return this.getTarget();
	}
}

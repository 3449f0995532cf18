/*
 * Models a diagram connection from a source model to a target CTSModel, with an ordered list of
 * bendpoints whose changes are announced as property-change events. attach registers the
 * connection in the source's outputs and the target's inputs; when editing, it first runs check
 * and stops if check fails. For a MixinModel, attaching records the target's QName in the source's
 * mixin list. For a LinkModel being edited, attaching asks for a link type and retypes the source
 * feature, keeping the old type so deattachSource can put it back. setSrc and setTarget must be
 * called before attach or deattach, since both dereference src and target.
 */
package udms.tools.gui.editor.diagram.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.jface.window.Window;

import udms.core.repository.api.QName;
import udms.tools.gui.dialog.LinkTypeDialog;
import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.model.bean.FeatureTypeBean;

/**
 * Abstract class for connection model. Includes basic functions to manage the
 * connection.
 */
public abstract class AbstractConnectionModel extends AbstractModel {

	public AbstractConnectionModel() {
		super(true);
	}

	public static final String PROPERTY_BENDPOINT_CHANGE = "p_constraint";

	private List<Bendpoint> bendpoints = new ArrayList<Bendpoint>();

	// relation
	private AbstractModel src;
	private CTSModel target;

	public List<Bendpoint> getBendpoints() {
		return bendpoints;
	}

	/**
	 * If the bendpoint is already in the list, nothing is inserted and no event fires; otherwise
	 * the event's old value is null.
	 */
	public void addBendpoint(int index, Bendpoint bendpoint) {
		if (!bendpoints.contains(bendpoint)) {
			bendpoints.add(index, bendpoint);
			firePropertyChange(PROPERTY_BENDPOINT_CHANGE, null, bendpoint);
		}
	}

	public void setBendpoint(int index, Bendpoint bendpoint) {
		if (!bendpoints.contains(bendpoint)) {
			bendpoints.set(index, bendpoint);
			firePropertyChange(PROPERTY_BENDPOINT_CHANGE, null, bendpoint);
		}
	}

	/**
	 * The index must be in range. The removed point is sent as the old value so listeners know
	 * what went away.
	 */
	public void removeBendPoint(int index) {
		Bendpoint bendpoint = bendpoints.get(index);
		bendpoints.remove(index);
		firePropertyChange(PROPERTY_BENDPOINT_CHANGE, bendpoint, null);
	}

	public AbstractModel getSrc() {
		return src;
	}

	public void setSrc(AbstractModel src) {
		this.src = src;
	}

	public CTSModel getTarget() {
		return target;
	}

	public void setTarget(CTSModel target) {
		this.target = target;
	}

	/**
	 * Casts assume a LinkModel's source is a FeatureModel and a MixinModel's source is a CTSModel.
	 * A mixin is rejected when its source is not editing, when either end already lists the other,
	 * or when both ends have the same QName.
	 */
	private boolean check() {
		if (this instanceof LinkModel) {
			FeatureModel srcFeature = (FeatureModel) src;
			CTSModel targetCTS = target;
			if (!srcFeature.isEditing()) {
				return false;
			}
		}
		if (this instanceof MixinModel) {
			CTSModel srcCTS = (CTSModel) src;
			CTSModel targetCTS = target;

			if (!srcCTS.isEditing()) {
				return false;
			}
			if (srcCTS.hasMixin(targetCTS.getQName()) || targetCTS.hasMixin(srcCTS.getQName())) {
				// 环路：如 A中含有B，B中含有A。目前只检测两层循环。
				return false;
			}
			if (srcCTS.getQName().equals(targetCTS.getQName())) {
				return false;
			}
		}
		return true;
	}

	// attaching and deattaching the outputs on the source and the inputs on the
	// target.
	public void attach(boolean isEditing) {
		// When not editing, attaching skips check entirely.
		if (isEditing) {
			if (!check()) {
				return;
			}
		}
		attachSource();
		attachTarget();
	}

	public void deattach() {
		deattachSource();
		deattachTarget();
	}

	public void attachSource() {
		if (!src.getOutputs().contains(this)) {
			src.addOutput(this);
		}

	}

	public void attachTarget() {
		if (!target.getInputs().contains(this)) {
			target.addInput(this);
		}

		if (this instanceof MixinModel) {
			CTSModel srcCTS = (CTSModel) src;
			CTSModel targetCTS = target;
			// 建图时 记录 mixin 列表。
			srcCTS.addMixin(targetCTS.getQName());
		}

		if (this instanceof LinkModel) {
			FeatureModel srcFeature = (FeatureModel) src;
			CTSModel targetCTS = target;
			LinkModel link = (LinkModel) this;
			if (link.isEditing()) {
				// A missing type or an empty namespace both count as no chosen type yet.
				if (linkType == null || linkType.getNamespace().isEmpty()) {
					// original -> link
					LinkTypeDialog linkDialog = new LinkTypeDialog();
					int result = linkDialog.open();
					// dialog cancelled: the link is not drawn
					if (result == Window.CANCEL) {
						// Undoes the source and target registration made earlier in this method.
						deattach();
						return;
					}
					// The previous type is saved before it is overwritten, so deattachSource can
					// restore it.
					oldFeatureTypeQName = srcFeature.getType();
					linkType = linkDialog.getQName();
					srcFeature.setType(linkType);
					CTSGraphicalEditor.getCanvas().addLinkFT(
							new FeatureTypeBean(linkType, "LINK", targetCTS.getQName(), false, false));
				} else if (!linkType.equals(srcFeature.getType())) {
					// The link already has a type, but the feature's type differs from it, so the
					// link type is applied again.
					oldFeatureTypeQName = srcFeature.getType();
					srcFeature.setType(linkType);
				}
			}
		}
	}

	/**
	 * Null means deattachSource leaves the feature's type as it is.
	 */
	protected QName oldFeatureTypeQName = null;
	protected QName linkType = null;

	public void deattachSource() {
		if (src.getOutputs().contains(this)) {
			src.removeOutput(this);
		}
		if (this instanceof MixinModel) {
			CTSModel srcCTS = (CTSModel) src;
			CTSModel targetCTS = target;
			srcCTS.removeMixin(targetCTS.getQName());
		}
		if (this instanceof LinkModel && oldFeatureTypeQName != null) {
			FeatureModel srcFeature = (FeatureModel) src;
			srcFeature.setType(oldFeatureTypeQName);
		}
	}

	public void deattachTarget() {
		if (target.getInputs().contains(this)) {
			target.removeInput(this);
		}
	}
}

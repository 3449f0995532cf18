/*
 * Tree item for a feature. It shows the feature's name with a fixed icon, lists the model's
 * children beneath it, and supports deletion through AppDeletePolicy. Child add and remove events
 * rebuild its subtree, while type or name changes only redraw the label.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;

import udms.tools.gui.editor.diagram.editpolicy.AppDeletePolicy;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.util.ImageManager;

public class FeatureTreeEditPart extends AppAbstractTreeEditPart {

	@Override
	protected List<AbstractModel> getModelChildren() {
		// Returns the model's list itself; the cast assumes the factory gave this part a
		// FeatureModel.
		return ((FeatureModel) getModel()).getChildrenArray();
	}

	/**
	 * 安装编辑策略
	 */
	@Override
	protected void createEditPolicies() {
		// Installed under the component role, so a delete request on this item yields a
		// DeleteCommand that pairs the feature with its parent's model.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new AppDeletePolicy());
	}

	@Override
	public void refreshVisuals() {
		// set text and icon
		FeatureModel feature = (FeatureModel) getModel();
		setWidgetText(feature.getName());
		// Every feature uses the same icon, so the name is the only part of the label that can
		// differ after a refresh.
		setWidgetImage(ImageManager.getImage("icons/feature.gif"));
	}

	/**
	 * 获得属性改变事件
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Structural events refresh the children; featureTypeChange and featureNameChange only
		// re-read the name and reset the icon.
		if (evt.getPropertyName().equals("NodeAddChild"))
			refreshChildren();
		if (evt.getPropertyName().equals("NodeRemoveChild"))
			refreshChildren();
		if (evt.getPropertyName().equals("featureTypeChange"))
			refreshVisuals();
		if (evt.getPropertyName().equals("featureNameChange"))
			refreshVisuals();
	}

}

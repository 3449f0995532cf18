/*
 * Tree item for a feature type, including the link types that the canvas root adds. It shows the
 * type's name with a fixed icon, lists the model's children, and supports deletion through
 * AppDeletePolicy. Child add and remove events rebuild its subtree, while type or name events
 * redraw the label.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;

import udms.tools.gui.editor.diagram.editpolicy.AppDeletePolicy;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.FeatureTypeModel;
import udms.tools.gui.util.ImageManager;

public class FeatureTypeTreeEditPart extends AppAbstractTreeEditPart {

	@Override
	protected List<AbstractModel> getModelChildren() {
		// Returns the model's own child list; the cast assumes a FeatureTypeModel, which both the
		// factory and the canvas root supply.
		return ((FeatureTypeModel) getModel()).getChildrenArray();
	}

	/**
	 * 安装编辑策略
	 */
	@Override
	protected void createEditPolicies() {
		// The component role makes a delete request on this item produce a DeleteCommand pairing
		// it with its parent's model.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new AppDeletePolicy());
	}

	@Override
	public void refreshVisuals() {
		// set text and icon
		FeatureTypeModel ft = (FeatureTypeModel) getModel();
		setWidgetText(ft.getName());
		// The icon is fixed, so only the name can change the label.
		setWidgetImage(ImageManager.getImage("icons/featureType.gif"));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Add and remove events rebuild the children; the two change events only redraw the text
		// and icon.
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

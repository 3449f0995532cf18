/*
 * Maps each outline-tree model object to the tree edit part that displays it and gives that part
 * its model. GEF calls it for the root contents and for every object a part returns from
 * getModelChildren.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.FeatureTypeModel;

/**
 * 定义TreeEditPart的工厂
 */
public class AppTreeEditPartFactory implements EditPartFactory {

	@Override
	public EditPart createEditPart(EditPart context, Object model) {

		// create edit part by model type
		EditPart part = null;

		// The instanceof checks run in this order, so a model that is an instance of more than one
		// of these types gets the part of the first match.
		if (model instanceof CanvasModel) {
			part = new CanvasTreeEditPart();
		} else if (model instanceof CTSModel) {
			part = new CTSTreeEditPart();
		} else if (model instanceof FeatureModel) {
			part = new FeatureTreeEditPart();
		} else if (model instanceof FeatureTypeModel) {
			part = new FeatureTypeTreeEditPart();
		}

		// set model
		part.setModel(model);

		// return
		return part;
	}

}

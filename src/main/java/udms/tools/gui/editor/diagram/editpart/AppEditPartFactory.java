/*
 * Maps each diagram model object to the edit part that shows it by testing its runtime type:
 * canvas, CTS, feature, mix-in and link models each get their own part class. The new part is
 * bound to the model before it is returned, so callers receive a part whose getModel() is already
 * set.
 */
package udms.tools.gui.editor.diagram.editpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.LinkModel;
import udms.tools.gui.editor.diagram.model.MixinModel;

/**
 * A factory for creating edit parts based on the type of incoming model.
 */

public class AppEditPartFactory implements EditPartFactory {

    /**
     * The checks run top to bottom and the first matching instanceof wins, so only one part is
     * created per call.
     */
    public EditPart createEditPart(EditPart context, Object model) {
        Object o = null;

        if (model instanceof CanvasModel)
            o = new CanvasPart();
        else if (model instanceof CTSModel)
            o = new CTSPart();
        else if (model instanceof FeatureModel)
            o = new FeaturePart();
        else if (model instanceof MixinModel)
            o = new MixinPart();
        else if (model instanceof LinkModel)
            o = new LinkPart();

        ( (AbstractGraphicalEditPart) o ).setModel(model);
        // The part is returned only after setModel, because the part's figure and policies read
        // the model when they are built.
        return (EditPart) o;
    }

}

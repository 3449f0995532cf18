/*
 * Links a FeatureModel to a FeatureFigure, redrawing it and resyncing its connections when the
 * model reports changes. The figure starts empty, and refreshVisuals copies the model's state into
 * it. A feature has no child parts, only incoming and outgoing connections taken from the model's
 * inputs and outputs. These are anchored on the figure's bounding box. In CanvasPart's graph
 * layout, connections leaving a feature are counted as leaving its parent CTS part.
 */
package udms.tools.gui.editor.diagram.editpart;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

import udms.tools.gui.editor.diagram.editpolicy.AppDeletePolicy;
import udms.tools.gui.editor.diagram.editpolicy.FeatureGraphicalNodeEditPolicy;
import udms.tools.gui.editor.diagram.figure.FeatureFigure;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;

/**
 * A Feature edit part which monitors the changes of feature model and provides
 * the graphical feature figure, so that the corresponding figure will be
 * changed. It can also set the anchor for the incoming link or the outgoing
 * link.
 */

public class FeaturePart extends AppAbstractEditPart implements NodeEditPart {

    /**
     * Created without the model, so nothing shows until refreshVisuals runs refresh with it.
     */
    protected IFigure createFigure() {
        return new FeatureFigure();
    }

    /**
     * No layout role is installed because a feature holds no child parts.
     */
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new AppDeletePolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new FeatureGraphicalNodeEditPolicy());
    }

    protected void refreshVisuals() {
        FeatureFigure figure = (FeatureFigure) getFigure();
        FeatureModel model = (FeatureModel) getModel();
        figure.refresh(model);
    }

    /**
     * A new empty list on each call means refreshChildren never creates child parts, even on
     * NodeAddChild events.
     */
    public List<AbstractModel> getModelChildren() {
        return new ArrayList<AbstractModel>();
    }

    /**
     * Checks are independent; name and type changes or a layout change redraw the figure, and
     * p_source or p_target rebuild the outgoing or incoming connection parts.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("NodeAddChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeRemoveChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeLayout"))
            refreshVisuals();
        if (evt.getPropertyName().equals("featureNameChange"))
            refreshVisuals();
        if (evt.getPropertyName().equals("featureTypeChange"))
            refreshVisuals();
        if (evt.getPropertyName().equals("p_source"))
            refreshSourceConnections();
        if (evt.getPropertyName().equals("p_target"))
            refreshTargetConnections();
    }

    /**
     * Both ends use a ChopboxAnchor, so a line meets the feature figure at its bounding box edge
     * toward the other end.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    /**
     * Outputs are the connections that start at this feature; inputs are those that end here.
     */
    @SuppressWarnings("unchecked")
    protected List getModelSourceConnections() {
        return ( (FeatureModel) getModel() ).getOutputs();
    }

    @SuppressWarnings("unchecked")
    protected List getModelTargetConnections() {
        return ( (FeatureModel) getModel() ).getInputs();
    }

}

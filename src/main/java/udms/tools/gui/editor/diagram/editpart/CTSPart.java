/*
 * Links a CTSModel node to a CTSFigure on the diagram and keeps the two in step. The figure is
 * built from the model, and refreshVisuals pushes the model's current state back into it. Named
 * property-change events are turned into refreshes of child parts, the figure or the connection
 * parts. Child model objects become child parts whose figures go inside the figure's container.
 * The model's outputs and inputs become the source and target connections, anchored on the
 * figure's bounds.
 */
package udms.tools.gui.editor.diagram.editpart;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

import udms.tools.gui.editor.diagram.editpolicy.AppDeletePolicy;
import udms.tools.gui.editor.diagram.editpolicy.CTSEditLayoutPolicy;
import udms.tools.gui.editor.diagram.editpolicy.CTSGraphicalNodeEditPolicy;
import udms.tools.gui.editor.diagram.figure.CTSFigure;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;

/**
 * An edit part of the CycledTransformSystem.
 */

public class CTSPart extends AppAbstractEditPart implements NodeEditPart {

    /**
     * The model is handed to the figure at creation; later changes reach it only through
     * refreshVisuals.
     */
    protected IFigure createFigure() {
        CTSModel cts = (CTSModel) getModel();
        return new CTSFigure(cts);
    }

    /**
     * Layout role governs the child parts held in the content pane, component role handles
     * deletion, and graphical node role handles connection requests on this node.
     */
    protected void createEditPolicies() {

        installEditPolicy(EditPolicy.LAYOUT_ROLE, new CTSEditLayoutPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new AppDeletePolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new CTSGraphicalNodeEditPolicy());
    }

    protected void refreshVisuals() {
        CTSFigure figure = (CTSFigure) getFigure();
        CTSModel model = (CTSModel) getModel();
        figure.refresh(model);
    }

    /**
     * Each name is tested on its own, so an event matching none is ignored; add or remove rebuild
     * child parts, layout, name and namespace changes redraw the figure, and p_source or p_target
     * resync the connection parts.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("NodeAddChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeRemoveChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeLayout"))
            refreshVisuals();
        if (evt.getPropertyName().equals("CTSName"))
            refreshVisuals();
        if (evt.getPropertyName().equals("Namespace"))
            refreshVisuals();
        if (evt.getPropertyName().equals("p_source"))
            refreshSourceConnections();
        if (evt.getPropertyName().equals("p_target"))
            refreshTargetConnections();
    }

    public List<AbstractModel> getModelChildren() {
        CTSModel model = (CTSModel) getModel();
        return model.getChildrenArray();
    }

    /**
     * A ChopboxAnchor attaches the line where it crosses the figure's bounding box toward the
     * other end; the same kind of anchor serves both ends, for both existing connections and
     * creation requests.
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
     * Outputs are the connections that start at this node, so this part is their source.
     */
    @SuppressWarnings("unchecked")
    protected List getModelSourceConnections() {
        return ( (CTSModel) getModel() ).getOutputs();
    }

    @SuppressWarnings("unchecked")
    protected List getModelTargetConnections() {
        return ( (CTSModel) getModel() ).getInputs();
    }

    /**
     * Child figures are added to the container figure supplied by CTSFigure rather than directly
     * to the outer figure.
     */
    public IFigure getContentPane() {
        return ( (CTSFigure) getFigure() ).getContainerFigure();
    }

}

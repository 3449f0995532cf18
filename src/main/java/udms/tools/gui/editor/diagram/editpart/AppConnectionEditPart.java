package udms.tools.gui.editor.diagram.editpart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

import udms.tools.gui.editor.diagram.editpolicy.ConnectionBendpointEditPolicy;
import udms.tools.gui.editor.diagram.model.AbstractConnectionModel;

/**
 * A connection edit part for the application. It provides supports for
 * the propertyChange event and the edit policies of the connection, which
 * monitor the changes of the model data and change the parts correspondingly.
 */

public class AppConnectionEditPart extends AbstractConnectionEditPart
        implements PropertyChangeListener {

    /**
     * Both endpoint roles use the same policy type, so dragging either end of a connection is
     * handled by ConnectionEndpointEditPolicy.
     */
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,
                new ConnectionBendpointEditPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
                new ConnectionEndpointEditPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ROLE,
                new ConnectionEndpointEditPolicy());

    }

    /**
     * Upon a change in the model, refresh the connection corresponding to the
     * change.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        // Only "p_constraint" reroutes the line; any other property name fired by the model is
        // ignored here.
        if ( evt.getPropertyName().equals("p_constraint") ) {
            refreshConnectionRoutes();
        }

    }

    protected void refreshConnectionRoutes() {
    	// The model's bendpoint list becomes the figure's routing constraint, so the line is
    	// redrawn through those points.
    	List<Bendpoint> bendPoints = ((AbstractConnectionModel)getModel()).getBendpoints();
        ( (PolylineConnection) getFigure() ).setRoutingConstraint(bendPoints);
    }

    @Override
    public void activate() {
        // The listener is added only once the part is active and removed on deactivation, so a
        // removed part no longer reacts to model changes.
        super.activate();
        ( (AbstractConnectionModel) getModel() ).addPropertyChangeListener(this);

    }

    @Override
    public void deactivate() {
        super.deactivate();
        ( (AbstractConnectionModel) getModel() )
                .removePropertyChangeListener(this);
    }

}

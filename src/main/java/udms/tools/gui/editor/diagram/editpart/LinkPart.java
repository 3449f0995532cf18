/*
 * Builds the edit part for a link between a feature and a CTS: a red routed polyline ending in an
 * open arrowhead, plus a policy that turns a delete request into a DeleteConnectionCommand. The
 * command is given the link as the connection, its feature as the source and its target CTS as the
 * target.
 */
package udms.tools.gui.editor.diagram.editpart;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

import udms.tools.gui.editor.diagram.command.DeleteConnectionCommand;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import udms.tools.gui.editor.diagram.model.LinkModel;

/**
 * The link edit part which establishes the visualization(polyline) style and
 * the delete policy for the link.
 */

public class LinkPart extends AppConnectionEditPart {

    /**
     * The connection policy is installed after the base class's policies, so it replaces any
     * policy the base class put under the same role.
     */
    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {

            // A new command is built on every delete request from the current model, so it always
            // reflects the link as it is at that moment.
            protected Command getDeleteCommand(GroupRequest request) {
                DeleteConnectionCommand deleteLinkCMD = new DeleteConnectionCommand();
                LinkModel link = (LinkModel) LinkPart.this.getModel();
                deleteLinkCMD.setConnection(link);
                // Source and target must match the link's own ends so the command detaches the
                // link from the right feature and CTS.
                deleteLinkCMD.setSource(link.getFeature());
                deleteLinkCMD.setTarget(link.getTargetCTS());
                return deleteLinkCMD;
            }
        });
    }

    @Override
    protected IFigure createFigure() {
        // The cast requires the base class to return a PolylineConnection; otherwise this throws
        // ClassCastException.
        PolylineConnection connection = (PolylineConnection) super.createFigure();
        // With no bendpoints the router draws a straight line between the two anchors.
        connection.setConnectionRouter(new BendpointConnectionRouter());
        connection.setTargetDecoration(getLinkDecoration());
        connection.setForegroundColor(ColorConstants.red);
        return connection;
    }

    private PolylineDecoration getLinkDecoration() {
        PolylineDecoration decoration = new PolylineDecoration();
        decoration.setBackgroundColor(ColorConstants.white);
        return decoration;
    }

}

/*
 * Builds the edit part for a mix-in link from a child CTS to its parent CTS: a blue routed
 * polyline ending in a hollow triangle, plus a policy that turns a delete request into a
 * DeleteConnectionCommand. The command gets the mix-in as the connection, the child CTS as the
 * source and the parent CTS as the target. The arrowhead therefore sits at the parent end.
 */
package udms.tools.gui.editor.diagram.editpart;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

import udms.tools.gui.editor.diagram.command.DeleteConnectionCommand;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import udms.tools.gui.editor.diagram.model.MixinModel;

/**
 * The mix-in edit part, providing the functionality for deletion of mix-in.
 */

public class MixinPart extends AppConnectionEditPart {

    protected void createEditPolicies() {
        super.createEditPolicies();
        // Installed after the base class's policies, so any policy the base class put under this
        // role is replaced.
        installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {

            protected Command getDeleteCommand(GroupRequest request) {
                DeleteConnectionCommand deleteMixinCMD = new DeleteConnectionCommand();
                MixinModel mixin = (MixinModel) MixinPart.this.getModel();
                deleteMixinCMD.setConnection(mixin);
                // The child is the source and the parent the target, matching the direction in
                // which the figure draws the arrow.
                deleteMixinCMD.setSource(mixin.getChildCTS());
                deleteMixinCMD.setTarget(mixin.getParentCTS());
                return deleteMixinCMD;
            }
        });
    }

    @Override
    protected IFigure createFigure() {
        PolylineConnection connection = (PolylineConnection) super.createFigure();
        connection.setConnectionRouter(new BendpointConnectionRouter());
        connection.setTargetDecoration(getMixinDecoration());
        connection.setForegroundColor(ColorConstants.blue);
        return connection;
    }

    /**
     * The template has its tip at (0,0). Its base runs from (-2,2) through (-2,0) to (-2,-2). The
     * middle point lies on the base, so the closed shape is a triangle. With the decoration's
     * default scale of 7 by 3, the base corners land at (-14,6) and (-14,-6).
     */
    private PolygonDecoration getMixinDecoration() {
        PolygonDecoration decoration = new PolygonDecoration();
        PointList decorationPointList = new PointList();
        decorationPointList.addPoint(0, 0);
        decorationPointList.addPoint(-2, 2);
        decorationPointList.addPoint(-2, 0);
        decorationPointList.addPoint(-2, -2);
        decoration.setTemplate(decorationPointList);
        // The polygon is filled with its background colour, so a white fill inside the blue
        // outline makes the arrowhead look hollow.
        decoration.setBackgroundColor(ColorConstants.white);
        return decoration;
    }

}

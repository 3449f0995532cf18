package udms.tools.gui.editor.diagram.editpart;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

import udms.tools.gui.editor.diagram.AIConnectionRouter;
import udms.tools.gui.editor.diagram.editpolicy.CanvasEditLayoutPolicy;
import udms.tools.gui.editor.diagram.figure.CanvasFigure;
import udms.tools.gui.editor.diagram.layout.GraphLayoutManager;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;

/**
 * The class that is responsible for generating contents of the UDMS diagram.
 * The canvas part contains the arrangement of CTS part, connections and so on.
 * It has also the ability of layout.
 */

public class CanvasPart extends AppAbstractEditPart {

    protected IFigure createFigure() {
        return new CanvasFigure();
    }

    /**
     * Installs the layout edit policy only when the canvas is in editing mode.
     */
    protected void createEditPolicies() {

        CanvasModel canvas = (CanvasModel) getModel();

        if (canvas.isEditing())
            installEditPolicy(EditPolicy.LAYOUT_ROLE, new CanvasEditLayoutPolicy());

    }

    /**
     * Returns the children model of the canvas model when needing to create
     * edit parts of the prerequisites.
     */
    public List<AbstractModel> getModelChildren() {

        return ( (CanvasModel) getModel() ).getChildrenArray();
    }

    /**
     * Refresh the parts of the children of the canvas
     */
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("NodeAddChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeRemoveChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeLayout"))
            refreshVisuals();
    }

    @SuppressWarnings("unchecked")
    public void contributeNodesToGraph(DirectedGraph graph, Map partsToNodes) {

        for (int i = 0; i < getChildren().size(); i++) {
            CTSPart ctsPart = (CTSPart) getChildren().get(i);

            Node node = new Node(ctsPart);
            node.width = ctsPart.getFigure().getPreferredSize().width;
            node.height = ctsPart.getFigure().getPreferredSize().height;
            node.setPadding(new Insets(10, 8, 10, 12));
            partsToNodes.put(ctsPart, node);
            graph.nodes.add(node);

        }

    }

    @SuppressWarnings("unchecked")
    public void contributeEdgesToGraph(DirectedGraph graph, Map partsToNodes) {

        // For each CTS part of the canvas children, add an edge for every
        // incoming connection and map the connection part to it; connections
        // from a feature are attributed to the feature's parent CTS part.
        for (int i = 0; i < getChildren().size(); i++) {
            CTSPart ctsPart = (CTSPart) children.get(i);

            List inputs = ctsPart.getTargetConnections();

            for (int j = 0; j < inputs.size(); j++) {

                AbstractConnectionEditPart connPart = (AbstractConnectionEditPart) inputs.get(j);
                EditPart srcPart = connPart.getSource();

                if (srcPart instanceof FeaturePart)
                    srcPart = srcPart.getParent();

                if (srcPart != connPart.getTarget()) {

                    Node source = (Node) partsToNodes.get(srcPart);
                    Node target = (Node) partsToNodes.get(connPart.getTarget());
                    Edge e = new Edge(connPart, source, target);

                    e.weight = 2;

                    graph.edges.add(e);
                    partsToNodes.put(connPart, e);
                }
            }
        }
    }

    public void applyGraphResults(DirectedGraph graph, Map partsToNodes, IFigure container) {

        // Place each CTS figure at its computed node bounds, relative to the container
        for (int i = 0; i < getChildren().size(); i++) {
            CTSPart ctsPart = (CTSPart) getChildren().get(i);
            Node n = (Node) partsToNodes.get(ctsPart);
            Rectangle containerBounds = container.getBounds();
            Rectangle elementBounds = new Rectangle(n.x, n.y, n.width, n.height);
            ctsPart.getFigure().setBounds(elementBounds.translate(containerBounds.getLocation()));
        }
    }

    private LayoutManager graphLayout = new GraphLayoutManager(this);
    private LayoutManager xyLayout = new XYLayout();

    protected void refreshVisuals() {

        CanvasModel canvas = (CanvasModel) getModel();

        if (canvas.isEditing())
            getFigure().setLayoutManager(xyLayout);
        else
            getFigure().setLayoutManager(graphLayout);
    }

    private void setRouter() {
        ConnectionLayer connLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);

        connLayer.setConnectionRouter(new AIConnectionRouter(figure));

    }

}

/*
 * Lays out a canvas figure as a directed graph. CanvasPart contributes nodes and edges,
 * DirectedGraphLayout places them, and the part then applies the results to the figures. The
 * preferred size is the union of the children's current bounds plus the container's insets.
 */
package udms.tools.gui.editor.diagram.layout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.DirectedGraphLayout;

import udms.tools.gui.editor.diagram.editpart.CanvasPart;

/**
 * Lays the CTSs of a canvas out as a directed graph of their mixins and links.
 */
public class GraphLayoutManager extends AbstractLayout {

	private CanvasPart diagram;

	public GraphLayoutManager(CanvasPart diagram) {
		this.diagram = diagram;
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		// Validating first makes the children's bounds current before they are unioned.
		container.validate();
		List<?> children = container.getChildren();
		Rectangle result = new Rectangle().setLocation(container.getClientArea().getLocation());
		for (Object child : children) {
			result.union(((IFigure) child).getBounds());
		}
		// Adding the insets makes the preferred size cover the container's border as well.
		result.resize(container.getInsets().getWidth(), container.getInsets().getHeight());
		return result.getSize();
	}

	public void layout(IFigure container) {
		DirectedGraph graph = new DirectedGraph();
		// This map is shared by the three CanvasPart calls, so edges and results can find the node
		// made for each part.
		Map<Object, Object> partsToNodes = new HashMap<Object, Object>();
		diagram.contributeNodesToGraph(graph, partsToNodes);
		diagram.contributeEdgesToGraph(graph, partsToNodes);
		new DirectedGraphLayout().visit(graph);
		diagram.applyGraphResults(graph, partsToNodes, container);
	}
}

/*
 * Wraps a draw2d ShortestPathConnectionRouter built for the given container and forwards routing,
 * constraints, invalidation and removal to it unchanged. This lets an AbstractRouter subclass use
 * shortest-path routing.
 */
package udms.tools.gui.editor.diagram;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ShortestPathConnectionRouter;

/**
 * Routes the connections around the figures of a container, by delegating to
 * draw2d's shortest path router (a final class).
 */
public class AIConnectionRouter extends AbstractRouter {

	/**
	 * Every routed connection and its constraint are handled by this single router for the
	 * container.
	 */
	private ShortestPathConnectionRouter router;

	public AIConnectionRouter(IFigure container) {
		router = new ShortestPathConnectionRouter(container);
	}

	public void route(Connection connection) {
		router.route(connection);
	}

	@Override
	public Object getConstraint(Connection connection) {
		return router.getConstraint(connection);
	}

	@Override
	public void setConstraint(Connection connection, Object constraint) {
		router.setConstraint(connection, constraint);
	}

	@Override
	public void invalidate(Connection connection) {
		router.invalidate(connection);
	}

	@Override
	public void remove(Connection connection) {
		router.remove(connection);
	}
}

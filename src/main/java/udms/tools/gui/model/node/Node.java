package udms.tools.gui.model.node;

public abstract class Node {
	/**
	 * Get parent of this node.
	 * @return the parent.
	 */
	public abstract Node getParent();

	/**
	 * Get name of this node.
	 * @return the name.
	 */
	public abstract String getName();
	
	/**
	 * Get icon path of this node.
	 * @return the icon path.
	 */
	public abstract String getIconPath();
	
	/**
	 * Get children of this node.
	 * @return the children.
	 */
	public abstract Object[] getChildrenArray();
	
	/**
	 * Refresh this node.
	 * @throws Exception refresh failed.
	 */
	public abstract void refresh() throws Exception;
}

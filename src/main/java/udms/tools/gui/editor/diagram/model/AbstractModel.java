/*
 * Base model for diagram elements: a tree of children with parent links, a layout rectangle, lists
 * of incoming and outgoing connections, and an editing flag. Changes to the layout, children and
 * connections are announced through one PropertyChangeSupport as NodeLayout, NodeAddChild,
 * NodeRemoveChild, p_target and p_source. Adapting to IPropertySource yields a ModelPropertySource
 * over this model.
 */
package udms.tools.gui.editor.diagram.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

import udms.tools.gui.editor.diagram.property.ModelPropertySource;

/**
 * Base of the diagram models: children with a parent, a layout, incoming and
 * outgoing connections, and property change events for the edit parts.
 */
public abstract class AbstractModel implements IAdaptable {

	/**
	 * Every event this model fires goes through this support; getListeners hands out the support
	 * itself.
	 */
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private List<AbstractModel> children = new ArrayList<AbstractModel>();
	private List<AbstractConnectionModel> inputs = new ArrayList<AbstractConnectionModel>();
	private List<AbstractConnectionModel> outputs = new ArrayList<AbstractConnectionModel>();
	private AbstractModel parent;
	private Rectangle layout;
	/**
	 * setEditing copies this flag down to the children, but addChild does not, so a child added
	 * later keeps its own state.
	 */
	private boolean isEditing;
	protected boolean displayMode;

	public AbstractModel(boolean isEditing) {
		this.isEditing = isEditing;
	}

	public boolean isEditing() {
		return isEditing;
	}

	/** Sets the editing state of this model and its children (a saved CTS and its features are no longer new). */
	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
		for (AbstractModel child : children)
			child.setEditing(isEditing);
	}

	public PropertyChangeSupport getListeners() {
		return listeners;
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public Rectangle getLayout() {
		return layout;
	}

	public void setLayout(Rectangle newLayout) {
		Rectangle oldLayout = layout;
		layout = newLayout;
		// PropertyChangeSupport fires nothing when the old and new layouts are equal and non-null.
		firePropertyChange("NodeLayout", oldLayout, newLayout);
	}

	public AbstractModel getParent() {
		return parent;
	}

	public void setParent(AbstractModel parent) {
		this.parent = parent;
	}

	public List<AbstractModel> getChildrenArray() {
		return children;
	}

	/**
	 * ArrayList.add always succeeds, so a duplicate child is added again and the event still
	 * fires. The child's previous parent is not told, and it still lists the child.
	 */
	public boolean addChild(AbstractModel child) {
		boolean added = children.add(child);
		child.setParent(this);
		firePropertyChange("NodeAddChild", null, child);
		return added;
	}

	/**
	 * NodeRemoveChild fires only for a child that was present; the child's parent link is left
	 * unchanged.
	 */
	public boolean removeChild(AbstractModel child) {
		boolean removed = children.remove(child);
		if (removed) {
			firePropertyChange("NodeRemoveChild", child, null);
		}
		return removed;
	}

	public boolean contains(AbstractModel child) {
		return children.contains(child);
	}

	public List<AbstractConnectionModel> getInputs() {
		return inputs;
	}

	public List<AbstractConnectionModel> getOutputs() {
		return outputs;
	}

	public void addInput(AbstractConnectionModel connection) {
		inputs.add(connection);
		// Incoming connections fire p_target and outgoing ones fire p_source. Duplicates are kept,
		// and the remove events fire even when the connection was not in the list.
		firePropertyChange("p_target", null, connection);
	}

	public void removeInput(AbstractConnectionModel connection) {
		inputs.remove(connection);
		firePropertyChange("p_target", connection, null);
	}

	public void addOutput(AbstractConnectionModel connection) {
		outputs.add(connection);
		firePropertyChange("p_source", null, connection);
	}

	public void removeOutput(AbstractConnectionModel connection) {
		outputs.remove(connection);
		firePropertyChange("p_source", connection, null);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySource.class) {
			// A new property source over this model is built on every call.
			return adapter.cast(new ModelPropertySource(this));
		}
		// Any other adapter type gives null.
		return null;
	}
}

package udms.tools.gui.editor.diagram.editpart;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

import udms.tools.gui.editor.diagram.model.AbstractModel;

/**
 * Base of the node edit parts: listens to its model while active and gives
 * the model's property source to the Properties view.
 */
public abstract class AppAbstractEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		super.activate();
		((AbstractModel) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		((AbstractModel) getModel()).removePropertyChangeListener(this);
	}

	@Override
	public Object getAdapter(Class key) {
		if (key == IPropertySource.class) {
			return ((AbstractModel) getModel()).getAdapter(key);
		}
		return super.getAdapter(key);
	}
}

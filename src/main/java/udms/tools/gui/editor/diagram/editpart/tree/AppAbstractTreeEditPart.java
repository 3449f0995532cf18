/*
 * Base class for the outline tree's edit parts. Activation subscribes the part to its model's
 * property changes and deactivation unsubscribes it, so a subclass only overrides propertyChange
 * to refresh itself. By default, dragging a tree item only selects it, through a
 * SelectEditPartTracker.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.tools.SelectEditPartTracker;

import udms.tools.gui.editor.diagram.model.AbstractModel;

/**
 * 定义抽象Tree EditPart，编辑策略由各子类设置， 实现GEF的属性变化监听接口，子类监听由于模型改变所引起的属性变化
 */
public abstract class AppAbstractTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	/**
	 * 监听所有模型上的变化
	 */
	@Override
	public void activate() {
		// The listener is added only while the part is active, which pairs with the removal in
		// deactivate. A part whose model is not an AbstractModel gets no listener and never reacts
		// to model changes.
		super.activate();
		if (this.getModel() instanceof AbstractModel)
			((AbstractModel) this.getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		// Removing the listener mirrors activate; without it, a discarded part would keep
		// receiving and handling events from its model.
		super.deactivate();
		if (this.getModel() instanceof AbstractModel)
			((AbstractModel) this.getModel()).removePropertyChangeListener(this);
	}

	/**
	 * 默认不处理属性变化，子类按需覆盖
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {}

	/**
	 * 定义编辑器打开时默认选择模式，即：SelectEditPartTracker
	 */
	@Override
	public DragTracker getDragTracker(Request req) {
		// A new tracker is made for each request; it selects the tree item and does not move or
		// reparent anything.
		return new SelectEditPartTracker(this);
	}

	/**
	 * 监听编辑器打开事件
	 */
	@Override
	public void performRequest(Request req) {
		if (req.getType().equals(REQ_OPEN)) {
		}
	}
}

/*
 * Shows a CTS model as a node in the GEF outline tree: the node is labelled with the model's
 * qualified name and an icon, takes its children from the model, and allows deletion; it rebuilds
 * children on add or remove events and redraws its label on name or namespace events.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;

import udms.tools.gui.editor.diagram.editpolicy.AppDeletePolicy;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.util.ImageManager;

public class CTSTreeEditPart extends AppAbstractTreeEditPart {
    @Override
    protected List<AbstractModel> getModelChildren() {
        // Children come straight from the model's list, so the tree follows the model's order.
        return ((AbstractModel) getModel()).getChildrenArray();
    }

    /**
     * 安装编辑策略，删除操作
     */
    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new AppDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        // The cast requires the model to be a CTSModel; any other model type fails here.
        CTSModel model = (CTSModel) getModel();
        setWidgetText(model.getQName().toString());
        setWidgetImage(ImageManager.getImage("icons/CTS.gif"));
    }

    /**
     * 监听GEF中的添加子，删除子，改变命名空间，改变CTS名的事件
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Property names must match exactly; any other event is ignored.
        if (evt.getPropertyName().equals("NodeAddChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeRemoveChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("Namespace"))
            refreshVisuals();
        if (evt.getPropertyName().equals("CTSName"))
            refreshVisuals();
    }
}

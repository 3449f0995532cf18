/*
 * Root of the outline tree. Its children are the canvas model's own children followed by one
 * FeatureTypeModel for each link feature type the canvas editor reports. The list is rebuilt
 * whenever a child is added or removed or a link type is added.
 */
package udms.tools.gui.editor.diagram.editpart.tree;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import udms.tools.gui.editor.diagram.CTSGraphicalEditor;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.FeatureTypeModel;
import udms.tools.gui.model.bean.FeatureTypeBean;

public class CanvasTreeEditPart extends AppAbstractTreeEditPart {
    @Override
    protected List<AbstractModel> getModelChildren() {
        // A fresh list is built on each call, so adding the link entries leaves the model's own
        // child list unchanged. For example, 3 model children and 2 link feature types give 5 tree
        // items, with the link types last.
        List<AbstractModel> children = new ArrayList<AbstractModel>();
        children.addAll(((AbstractModel) getModel()).getChildrenArray());

        // 找到当前本体上的所有link类型的featureType
        List<FeatureTypeBean> ftList = CTSGraphicalEditor.getCanvas().getLinkFTs();
        // 遍历ftList，将所有的link通过featureTypeModel 加到children中
        for (FeatureTypeBean ft : ftList) {
            // New wrapper objects are created on every call, so these entries exist only in the
            // tree and not in the canvas model's child list.
            children.add(new FeatureTypeModel(ft, true));
        }
        return children;
    }

    /**
     * 监听GEF中的添加子，删除子，添加link类型事件
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each of the three names rebuilds the child list; any other property name is ignored.
        if (evt.getPropertyName().equals("NodeAddChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("NodeRemoveChild"))
            refreshChildren();
        if (evt.getPropertyName().equals("addLinkType"))
            refreshChildren();

    }
}

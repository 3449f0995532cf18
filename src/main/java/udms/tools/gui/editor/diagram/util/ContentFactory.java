/*
 * Builds diagram canvases from repository data fetched through DataProxy, either for every CTS in
 * a namespace or for a single CTS. Once the CTS nodes are on the canvas, addMixin and addLink walk
 * outward recursively. As they go they add mixin parent and link target CTSs as nodes when the
 * canvas lacks them and connect them with mixin and link edges. Both walks skip nodes that already
 * have outputs. The CTSModel flag is passed as true only for a node whose QName equals
 * editCTSQName.
 */
package udms.tools.gui.editor.diagram.util;

import org.eclipse.draw2d.geometry.Rectangle;

import udms.core.repository.api.QName;
import udms.tools.gui.editor.diagram.model.AbstractModel;
import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.editor.diagram.model.CanvasModel;
import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.editor.diagram.model.LinkModel;
import udms.tools.gui.editor.diagram.model.MixinModel;
import udms.tools.gui.model.bean.CTSBean;
import udms.tools.gui.model.bean.FeatureTypeBean;
import udms.tools.gui.util.DataProxy;

public class ContentFactory {

	/**
	 * Get canvas by namespace
	 * 
	 * @param namespace
	 */
	public static CanvasModel createCanvas(String namespace) {
		CanvasModel canvas = new CanvasModel(false, true);

		// All CTSs of the namespace are added first, so the second pass finds them with
		// getCTSModel and creates nodes only for mixin or link targets outside the namespace.
		for (CTSBean cts : DataProxy.getCTSs(namespace)) {
			canvas.addChild(new CTSModel(cts, false));
		}
		
		//Add mixin and link
		for (CTSBean cts : DataProxy.getCTSs(namespace)) {
			addMixin(cts.getQName(), canvas.getCTSModel(cts.getQName()), canvas);
			addLink(cts.getQName(), canvas.getCTSModel(cts.getQName()), canvas);
		}
		return canvas;
	}

	/**
	 * Get canvas for a single cts
	 */
	public static CanvasModel createCanvas(CTSBean cts, boolean isEditing, boolean isDisplay) {
		CanvasModel canvas = new CanvasModel(isEditing, isDisplay);

		CTSModel ctsModel = new CTSModel(cts, true);
		// The single CTS is placed at (100, 100) with -1 width and height.
		ctsModel.setLayout(new Rectangle(100, 100, -1, -1));
		canvas.addChild(ctsModel);
		//When not editing, show all mixin and link nodes
		if (!isEditing) {
			addMixin(cts.getQName(), ctsModel, canvas);
			addLink(cts.getQName(), ctsModel, canvas);
		}
		return canvas;
	}

	private static void addMixin(QName editCTSQName, CTSModel ctsModel, CanvasModel canvas) {

		CTSBean ctsBean = ctsModel.getBean();
		// its mixins are on the canvas already: a mixin cycle, a shared parent or the namespace's loop
		if (!ctsModel.getOutputs().isEmpty())
			return;

		// For each mixin, the parent node is reused if present or fetched and added otherwise, an
		// edge from this CTS to it is attached, and recursion continues from the parent.
		for (QName mixinQName : ctsBean.getMixinQNames()) {
			MixinModel mixin = new MixinModel();
			mixin.setChildCTS(ctsModel);
			CTSModel targetModel = canvas.getCTSModel(mixinQName);
			if (targetModel == null) {
				CTSBean targetBean = DataProxy.getCTS(mixinQName);
				targetModel = new CTSModel(targetBean,editCTSQName.equals(targetBean.getQName()));
				canvas.addChild(targetModel);
			}
			mixin.setParentCTS(targetModel);
			mixin.attach(false);
			//Recursive
			addMixin(editCTSQName,targetModel, canvas);
		}
	}

	private static void addLink(QName editCTSQName, CTSModel ctsModel, CanvasModel canvas) {
		for (AbstractModel child : ctsModel.getChildrenArray()) {

			// Every child is cast to FeatureModel, so a CTS node's children must all be features.
			FeatureModel feature = (FeatureModel) child;
			// its link is on the canvas already: a link cycle or the namespace's loop
			if (!feature.getOutputs().isEmpty())
				continue;
			FeatureTypeBean featureType = DataProxy.getFeatureType(feature.getBean().getFeatureTypeQName());
			String valueType = featureType.getPrimitiveValueType();
			// Only link-valued types, compared ignoring case, that name a link CTS produce an
			// edge; other features are passed over.
			if (valueType.equalsIgnoreCase("link") && featureType.getLinkCTS() != null) {
				CTSModel lnkCTSModel = canvas.getCTSModel(featureType.getLinkCTS());
				if (lnkCTSModel == null) {
					CTSBean c = DataProxy.getCTS(featureType.getLinkCTS());
					lnkCTSModel = new CTSModel(c,c.getQName().equals(editCTSQName));
					canvas.addChild(lnkCTSModel);
				}
				LinkModel link = new LinkModel();
				link.setEdit(false);
				link.setFeature(feature);
				link.setTargetCTS(lnkCTSModel);
				link.attach(false);
				// Check recursive
				if(!featureType.getLinkCTS().equals(ctsModel.getQName())){
					addLink(editCTSQName,lnkCTSModel, canvas);
				}
			}
		}

	}

}

/*
 * Root diagram model whose children are CTSModels, plus a separate list of link feature types that
 * announces each addition through a property-change event. The constructor also sets the inherited
 * displayMode flag.
 */
package udms.tools.gui.editor.diagram.model;

import java.util.ArrayList;
import java.util.List;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;

public class CanvasModel extends AbstractModel {

	public CanvasModel(boolean isEditing, boolean displayMode) {
		super(isEditing);
		this.displayMode = displayMode;
	}

	public CTSModel getCTSModel(QName ctsQName) {
		for (AbstractModel a : this.getChildrenArray()) {
			// Every child is cast to CTSModel, so a child of another type throws
			// ClassCastException; null is returned when no QName matches.
			CTSModel cts = (CTSModel) a;
			if (cts.getQName().equals(ctsQName)) {
				return cts;
			}
		}
		return null;
	}

	private List<FeatureTypeBean> linkFtList = new ArrayList<FeatureTypeBean>();
	/**
	 * The property key for an added link feature type.
	 */
	public final static String PROPERTY_ADD_LINK = "addLinkType";

	public List<FeatureTypeBean> getLinkFTs() {
		// Returns the live list, so adding to it directly bypasses the event.
		return linkFtList;
	}

	public void addLinkFT(FeatureTypeBean ft) {
		// ArrayList.add always returns true, so the event fires on every call, duplicates
		// included.
		boolean b = linkFtList.add(ft);
		if (b) {
			getListeners().firePropertyChange(PROPERTY_ADD_LINK, null, ft);
		}
	}

}

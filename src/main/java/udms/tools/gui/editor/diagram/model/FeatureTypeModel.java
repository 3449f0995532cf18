/*
 * Read-only diagram wrapper around a FeatureTypeBean, exposing its QName as the type and its name;
 * nothing here fires property-change events.
 */
package udms.tools.gui.editor.diagram.model;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;

public class FeatureTypeModel extends AbstractModel {

	private FeatureTypeBean ft;

	public FeatureTypeBean getBean() {
		return ft;
	}

	public FeatureTypeModel(FeatureTypeBean ft, boolean isEditing) {
		super(isEditing);
		this.ft = ft;
	}

	public QName getType() {
		return ft.getQName();
	}

	public String getName() {
		return ft.getName();
	}
}

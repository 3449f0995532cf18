/*
 * Wraps a FeatureBean as a diagram child, exposing its name and feature-type QName and firing a
 * property-change event when either is set. setType ignores a type equal to the current one, while
 * setName fires even when the name is unchanged. clone builds a fresh bean from the name and type
 * only, so edits to the copy never reach the original bean.
 */
package udms.tools.gui.editor.diagram.model;

import org.eclipse.draw2d.geometry.Rectangle;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureBean;

public class FeatureModel extends AbstractModel {

	public static final String PROPERTY_FEATURE_NAME_CHANGE = "featureNameChange";
	public static final String PROPERTY_FEATURE_TYPE_CHANGE = "featureTypeChange";

	private FeatureBean feature;

	public FeatureBean getBean() {
		return feature;
	}

	public FeatureModel(FeatureBean feature, boolean isEditing) {
		super(isEditing);
		this.feature = feature;
	}

	public QName getType() {
		return feature.getFeatureTypeQName();
	}

	public void setType(QName newType) {
		QName oldType = feature.getFeatureTypeQName();
		// newType must be non-null, since equals is called on it; an equal type returns early
		// without an event.
		if (newType.equals(oldType)) {
			return;
		}

		feature.setFeatureTypeQName(newType);
		getListeners().firePropertyChange(PROPERTY_FEATURE_TYPE_CHANGE, oldType, newType);
	}

	public String getName() {
		return feature.getName();
	}

	public void setName(String newName) {
		String oldName = feature.getName();
		feature.setName(newName);
		getListeners().firePropertyChange(PROPERTY_FEATURE_NAME_CHANGE, oldName, newName);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy's bean takes only the name and type, with false and null for the remaining
		// constructor arguments; the editing flag is carried over.
		FeatureModel newFeatureModel = new FeatureModel(new FeatureBean(feature.getName(),
				feature.getFeatureTypeQName(), false, null), isEditing());
		newFeatureModel.setParent(this.getParent());
		// Offset by 10 pixels in x and y; CTSModel.clone later overwrites this with the original
		// child's layout.
		newFeatureModel.setLayout(new Rectangle(this.getLayout().x + 10, this.getLayout().y + 10, this.getLayout().width,
				this.getLayout().height));
		return newFeatureModel;
	}
}

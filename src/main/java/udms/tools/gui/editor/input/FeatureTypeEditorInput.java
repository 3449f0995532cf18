/*
 * Wraps a feature type bean as form editor input; the superclass gets the bean's name, while
 * equality compares qualified names instead.
 */
package udms.tools.gui.editor.input;

import udms.core.repository.api.QName;
import udms.tools.gui.model.bean.FeatureTypeBean;

/**
 * Editor input for UDMS FeatureType.
 */
public class FeatureTypeEditorInput extends FormEditorInput {

	private FeatureTypeBean featureType;

	/**
	 * Constructor.
	 * 
	 * @param featureType
	 * 		FeatureType to be edited.
	 */
	public FeatureTypeEditorInput(FeatureTypeBean featureType) {
		super(featureType.getName());

		this.featureType = featureType;
	}

	/**
	 * @return FeatureType.
	 */
	public FeatureTypeBean getFeatureType() {
		return featureType;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FeatureTypeEditorInput) {
			QName qName = ((FeatureTypeEditorInput) obj).getFeatureType().getQName();
			// Two inputs match when both beans report equal QNames; null or any other input type
			// gives false.
			return featureType.getQName().equals(qName);
		}
		return false;
	}
}

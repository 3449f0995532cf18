package udms.tools.gui.editor.diagram.model;

import udms.core.repository.api.QName;

public class LinkModel extends AbstractConnectionModel {
  /**
   * This starts true, so attaching a new link prompts for or applies a link type.
   */
  private boolean isEditing = true;
	@Override
	public boolean isEditing() {
    return isEditing;
  }

  public void setEdit(boolean isEditing) {
    this.isEditing = isEditing;
  }

  public void setFeature(FeatureModel feature) {
		this.setSrc(feature);
	}

	public AbstractModel getFeature() {
		return this.getSrc();
	}

	public void setTargetCTS(CTSModel parent) {
		this.setTarget(parent);
	}

	public CTSModel getTargetCTS() {
		return this.getTarget();
	}
	
	/** featureType: the type that the feature had before it took the link type, set back when the link goes */
	public void setLinkType(QName linkType, QName featureType){
		// The feature must be set first. The cast fails if the source is not a FeatureModel.
		FeatureModel f = (FeatureModel)getFeature();
		oldFeatureTypeQName = featureType;
		f.setType(linkType);
		this.linkType = linkType;
	}
	
	public QName getLinkType(){
		return linkType;
	}
}

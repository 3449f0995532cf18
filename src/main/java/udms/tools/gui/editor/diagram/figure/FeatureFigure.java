/*
 * Draws one feature inside a CTS box as a label with the feature icon and a small margin; refresh
 * sets its text from the model.
 */
package udms.tools.gui.editor.diagram.figure;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;

import udms.tools.gui.editor.diagram.model.FeatureModel;
import udms.tools.gui.util.ImageManager;

/**
 * A feature line in a CTS box: "name : type".
 */
public class FeatureFigure extends Label {

	public FeatureFigure() {
		super(ImageManager.getImage("icons/feature.gif"));
		setBorder(new MarginBorder(1, 2, 1, 2));
	}

	public void refresh(FeatureModel model) {
		// A feature named id of type int reads "id : int".
		setText(model.getName() + " : " + model.getType());
	}
}

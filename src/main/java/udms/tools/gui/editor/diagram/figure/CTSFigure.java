package udms.tools.gui.editor.diagram.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

import udms.tools.gui.editor.diagram.model.CTSModel;
import udms.tools.gui.util.ImageManager;

/**
 * A CTS box: its qualified name on top and its features below.
 */
public class CTSFigure extends Figure {

	private Label nameLabel = new Label(ImageManager.getImage("icons/CTS.gif"));
	private Figure containerFigure = new Figure();

	public CTSFigure(CTSModel cts) {
		setLayoutManager(new ToolbarLayout());
		setBorder(new LineBorder(ColorConstants.black, 1));
		setBackgroundColor(ColorConstants.lightBlue);
		setOpaque(true);
		nameLabel.setBorder(new MarginBorder(3));
		add(nameLabel);

		// FlowLayoutEditPolicy (CTSEditLayoutPolicy) needs a FlowLayout here
		containerFigure.setLayoutManager(new FlowLayout(false));
		containerFigure.setBorder(new MarginBorder(3));
		containerFigure.setBackgroundColor(ColorConstants.white);
		containerFigure.setOpaque(true);
		add(containerFigure);
	}

	/**
	 * Shows the name of the CTS and places the figure at the model's layout.
	 */
	public void refresh(CTSModel model) {
		nameLabel.setText(model.getQName().toString());
		getParent().setConstraint(this, model.getLayout());
	}

	public IFigure getContainerFigure() {
		return containerFigure;
	}
}

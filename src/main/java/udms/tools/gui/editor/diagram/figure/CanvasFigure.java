/*
 * A plain Draw2d figure whose foreground is black and whose edge is a one-pixel line border.
 */
package udms.tools.gui.editor.diagram.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;

public class CanvasFigure extends Figure {

	public CanvasFigure() {
		setForegroundColor(ColorConstants.black);
		setBorder(new LineBorder(1));
	}
}

/*
 * Supplies a GEF flyout palette with constant settings: docked west, pinned open, 125 wide. Each
 * setter has an empty body, so the getters keep returning these values whatever the composite
 * passes in.
 */
package udms.tools.gui.editor.diagram.util;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;

/*
 * Fixed palette preferences; changes are not persisted.
 */
public class PalettePreferences implements FlyoutPaletteComposite.FlyoutPreferences {

	@Override
	public int getDockLocation() {
		return PositionConstants.WEST;
	}

	@Override
	public int getPaletteState() {
		return FlyoutPaletteComposite.STATE_PINNED_OPEN;
	}

	@Override
	public int getPaletteWidth() {
		return 125;
	}

	@Override
	public void setDockLocation(int location) {
	}

	@Override
	public void setPaletteState(int state) {
	}

	@Override
	public void setPaletteWidth(int width) {
	}

}

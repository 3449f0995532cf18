package udms.tools.gui.editor.diagram.util;

import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;

/*
 * Fixed palette preferences; changes are not persisted.
 */
public class PalettePreferences implements FlyoutPaletteComposite.FlyoutPreferences {

	@Override
	public int getDockLocation() {
		return 8;
	}

	@Override
	public int getPaletteState() {
		return 4;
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

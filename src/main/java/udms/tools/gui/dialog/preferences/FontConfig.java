/*
 * Mutable holder for one text style: an on/off switch, a colour and four font flags, matching the
 * six per-category highlighting attributes in PreferenceConstants.
 */
package udms.tools.gui.dialog.preferences;

import org.eclipse.swt.graphics.RGB;

public class FontConfig {

	/**
	 * No field is validated; each setter overwrites its value exactly as given.
	 */
	private boolean enabled;
	/**
	 * Holds the RGB reference it is given, not a copy, and is null if the caller passes null.
	 */
	private RGB color;
	private boolean bold;
	private boolean italic;
	private boolean strikethtough;
	private boolean underline;

	public FontConfig(boolean enabled, RGB color,
			boolean bold, boolean italic, boolean strikethtough,
			boolean underline) {
		this.enabled = enabled;
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.strikethtough = strikethtough;
		this.underline = underline;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public RGB getColor() {
		return color;
	}

	public void setColor(RGB color) {
		this.color = color;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isStrikethtough() {
		return strikethtough;
	}

	public void setStrikethtough(boolean strikethtough) {
		this.strikethtough = strikethtough;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
}

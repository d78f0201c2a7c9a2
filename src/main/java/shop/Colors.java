/*
 * Holds fixed RGB values for plain UI colours and tag colours, and turns them into SWT colours on
 * the current display.
 */
package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the toolkit: plain UI colours and the tag colours.
 */
public enum Colors {
	BLUE(0, 84, 166),
	BLUE_LIGHT(214, 232, 250),
	WHITE(255, 255, 255),
	DASHHEADER(232, 236, 241),
	TAG_NONE(160, 160, 160),
	TAG_RED(214, 39, 40),
	TAG_ORANGE(255, 127, 14),
	TAG_GREEN(44, 160, 44),
	TAG_BLUE(31, 119, 180),
	TAG_PURPLE(148, 103, 189);

	private final RGB rgb;

	Colors(int red, int green, int blue) {
		this.rgb = new RGB(red, green, blue);
	}

	public Color getColor() {
		// Creates a new Color on every call, using the display of the calling thread.
		return new Color(Display.getCurrent(), rgb);
	}

	public Color color() {
		return getColor();
	}
}

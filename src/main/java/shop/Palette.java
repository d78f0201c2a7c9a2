/*
 * Holds fixed RGB triples as enum constants; every colour accessor builds an SWT Color from them
 * on the default display.
 */
package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/** Fixed colours of the console, each usable as an SWT colour of the current display. */
public enum Palette {
	BLACK(0, 0, 0),
	WHITE(255, 255, 255),
	BLUE(0, 0, 255),
	BLUE_LIGHT(230, 240, 250),
	BLUE_TREELINK(0, 102, 204),
	CLOVERGREEN(204, 255, 204),
	GREEN(0, 176, 80),
	DARKGREEN(0, 128, 0),
	HEADERBG(240, 240, 240),
	LIGHTGRAY(235, 235, 235),
	LIGHTGRAYTREE(245, 245, 245),
	LOGINBACKGROUND(36, 52, 71),
	RED(220, 53, 69),
	REALRED(255, 0, 0),
	YELLOW(255, 255, 153),
	YELLOW2(255, 230, 128);

	private final int red, green, blue;

	Palette(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public Color getColor() {
		return rgb(red, green, blue);
	}

	/**
	 * get, color and toColor each return what getColor returns.
	 */
	public Color get() {
		return getColor();
	}

	public Color color() {
		return getColor();
	}

	public Color toColor() {
		return getColor();
	}

	/**
	 * Creates a new Color on each call, so two calls on one constant give distinct objects.
	 */
	public static Color rgb(int red, int green, int blue) {
		return new Color(Display.getDefault(), red, green, blue);
	}
}

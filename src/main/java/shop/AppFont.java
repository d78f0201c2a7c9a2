/*
 * Named font descriptions (family, point height, SWT style) for the widgets of the application.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts of the application.
 */
public enum AppFont {
	TITLESTART("Arial", 22, SWT.BOLD),
	TITLE2("Arial", 16, SWT.BOLD),
	TITLE3("Arial", 13, SWT.NORMAL),
	LOGIN("Arial", 14, SWT.NORMAL),
	TABBOLD("Arial", 12, SWT.BOLD),
	TREEVALUE("Arial", 11, SWT.NORMAL),
	TAG("Arial", 16, SWT.BOLD),
	CONSOLE1("Courier New", 12, SWT.NORMAL),
	CONSOLE2("Courier New", 11, SWT.NORMAL),
	CONSOLE3("Courier New", 10, SWT.NORMAL);

	/**
	 * Only a description, so the constants hold no display resource.
	 */
	private final FontData data;

	AppFont(String name, int height, int style) {
		this.data = new FontData(name, height, style);
	}

	/**
	 * Builds a new Font at each call on Display.getCurrent(), so it belongs on the UI thread.
	 */
	public Font getFont() {
		return new Font(Display.getCurrent(), data);
	}

	/**
	 * font and get give the same as getFont.
	 */
	public Font font() {
		return getFont();
	}

	public Font get() {
		return getFont();
	}
}

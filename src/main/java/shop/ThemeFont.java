/*
 * Theme fonts built from the current display's system font with a fixed height and style; each
 * font() call makes a new Font that the caller owns, and it must run on the UI thread.
 */
package shop;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts of the theme.
 */
public enum ThemeFont {
    /** text of dialog buttons */
    BUTTON(12, SWT.BOLD);

    private final int height;
    private final int style;

    ThemeFont(int height, int style) {
        this.height = height;
        this.style = style;
    }

    public Font font() {
        Display display = Display.getCurrent();
        return FontDescriptor.createFrom(display.getSystemFont()).setHeight(height).setStyle(style).createFont(display);
    }
}

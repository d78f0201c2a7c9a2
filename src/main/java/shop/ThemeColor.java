package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the theme.
 */
public enum ThemeColor {
    /** background of a dialog's title area */
    HEADER_DIALOG(new RGB(236, 240, 245));

    private final RGB rgb;

    ThemeColor(RGB rgb) {
        this.rgb = rgb;
    }

    /**
     * Each call creates a new Color on the UI thread's current display.
     */
    public Color color() {
        return new Color(Display.getCurrent(), rgb);
    }
}

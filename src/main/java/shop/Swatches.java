/*
 * Lists the tag colours as fixed RGB values, NONE (white) first, and turns each into an SWT colour
 * on demand.
 */
package shop;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The colours a tag can have; the first entry stands for no colour.
 */
public enum Swatches {
    NONE(new RGB(255, 255, 255)),
    RED(new RGB(231, 76, 60)),
    ORANGE(new RGB(254, 159, 79)),
    YELLOW(new RGB(241, 196, 15)),
    GREEN(new RGB(39, 174, 96)),
    BLUE(new RGB(41, 128, 185)),
    PURPLE(new RGB(142, 68, 173)),
    GRAY(new RGB(127, 140, 141));

    /**
     * An unmodifiable list in declaration order, so index 0 is NONE.
     */
    public static final List<Swatches> entries = List.of(values());

    private final RGB rgb;

    Swatches(RGB rgb) {
        this.rgb = rgb;
    }

    /**
     * Builds a new Color on every call; Display.getCurrent is null off a UI thread.
     */
    public Color color() {
        return new Color(Display.getCurrent(), rgb);
    }
}

/*
 * Thin static front over SwtUtil for colours, panels, grid layouts and clearing a composite,
 * adding only colour creation and top and bottom margins.
 */
package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Colours, panels and grid layouts.
 */
public class SwtHelper {

    /**
     * Creates a new Color on each call on the current thread's display.
     */
    public static Color rgb(int red, int green, int blue) {
        return new Color(Display.getCurrent(), red, green, blue);
    }

    /**
     * Returns the display's own system colour, looked up by an SWT colour constant.
     */
    public static Color systemColor(int id) {
        return Display.getCurrent().getSystemColor(id);
    }

    /**
     * Same as gridPanel: a grid composite that fills its row horizontally.
     */
    public static Composite panel(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite gridPanel(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite fillPanel(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    /**
     * Replaces the default layout from createGrid with the given margins; the one spacing value is
     * used both across and down.
     */
    public static Composite marginPanel(Composite parent, int columns, int marginWidth, int marginHeight, int spacing) {
        Composite panel = SwtUtil.createGrid(parent, columns);
        panel.setLayout(SwtUtil.gridLayout(columns, marginWidth, marginHeight, spacing, spacing, false));
        return panel;
    }

    public static GridLayout gridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /** A layout without margins. */
    public static GridLayout compactLayout(int columns, int horizontalSpacing, int verticalSpacing) {
        // Zero margins, columns of their own width.
        return SwtUtil.gridLayout(columns, 0, 0, horizontalSpacing, verticalSpacing, false);
    }

    public static GridLayout spacedLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, int marginTop, int marginBottom, boolean equalWidth) {
        GridLayout layout = SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing,
                equalWidth);
        // In GridLayout, marginTop and marginBottom are added to marginHeight, so with
        // marginHeight 5 and marginTop 3 the top gap is 8.
        layout.marginTop = marginTop;
        layout.marginBottom = marginBottom;
        return layout;
    }

    /**
     * Delegates to clear, which ignores a null or disposed composite and lays it out again
     * afterwards.
     */
    public static void disposeChildren(Composite composite) {
        SwtUtil.clear(composite);
    }
}

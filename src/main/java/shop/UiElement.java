package shop;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * An element of a form that shows one control; with helpers for the pages that lay them out.
 */
public interface UiElement {

    /**
     * This is the single control that the element shows and pages lay out.
     */
    Control getControl();

    static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    static GridLayout createGridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /** Sets the number of columns of a grid. */
    static void adjustColumns(Composite composite, int columns) {
        ((GridLayout) composite.getLayout()).numColumns = columns;
        // The cast above needs a GridLayout. Laying out again here shows the new column count at
        // once instead of on the next layout.
        composite.layout(true);
    }

    /**
     * The arguments are passed as span, then height.
     */
    static void addSpacer(Composite parent, int span, int height) {
        SwtUtil.addSpacer(parent, span, height);
    }

    static ToolItem createToolItem(ToolBar bar, String text) {
        return Widgets.createToolItem(bar, text);
    }

    /**
     * Returns what SwtUtil.showError returns.
     */
    static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

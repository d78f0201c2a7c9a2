package shop;

import org.eclipse.swt.widgets.Composite;

/**
 * Composites for report panels.
 */
public class Panels {

    /** A grid that fills the free space. */
    public static Composite create(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    /** A grid without margins inside another one. */
    public static Composite createNested(Composite parent, int columns) {
        Composite nested = SwtUtil.fillComposite(parent, columns);
        // Replaces the layout from fillComposite with one of the same columns and no margins; the
        // fill layout data stays.
        nested.setLayout(SwtUtil.gridLayout(columns, 0, 0));
        return nested;
    }

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

/*
 * Form-panel helpers that forward to SwtUtil. createComposite calls createRow while
 * createGridComposite calls createGrid, so the two names give different composites.
 */
package shop;

import org.eclipse.swt.widgets.Composite;

/**
 * Composites and message boxes for form panels.
 */
public class WidgetUtils {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.createRow(parent, columns);
    }

    public static Composite createGridComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

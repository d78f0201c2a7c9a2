/*
 * Static helpers for edit pages that pass each call unchanged to SwtUtil or Widgets and add no
 * logic of their own.
 */
package shop;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Grids, buttons and message boxes for edit pages.
 */
public class Ui {

    public static Composite gridComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    /** A grid without margins for a column of fields. */
    public static Composite columns(Composite parent, int columns) {
        return SwtUtil.createRow(parent, columns);
    }

    public static Composite section(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGroup(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    /**
     * Widgets.createButton(parent) gives a push button labelled "OK", so set the text afterwards
     * for any other caption.
     */
    public static Button button(Composite parent) {
        return Widgets.createButton(parent);
    }

    /**
     * Makes the same call as setSpan below; both names set the control's span through SwtUtil.
     */
    public static void span(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void setSpan(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    /**
     * Passes SwtUtil.showError's boolean back unchanged, so callers can use it directly in a
     * return or a condition.
     */
    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    public static boolean confirm(String message) {
        return SwtUtil.confirm(message);
    }
}

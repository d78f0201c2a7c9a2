/*
 * Static helpers for edit pages and dialogs that mostly forward to SwtUtil or Widgets. The area
 * methods fall into two groups: createGridArea, createFormArea and createGrid call createGrid,
 * while createFillArea, createTableArea and createFillGrid call fillComposite. Only createPadArea
 * changes the layout it gets.
 */
package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Areas, labels and buttons for edit pages and dialogs.
 */
public class UiKit {

    public static Composite createGridArea(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createFillArea(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    /** A grid with a margin around its fields. */
    public static Composite createPadArea(Composite parent, int columns) {
        Composite area = SwtUtil.createGrid(parent, columns);
        // The layout set by createGrid is replaced by a new one with width and height margins of
        // 10, so anything set on the old layout is dropped.
        area.setLayout(SwtUtil.gridLayout(columns, 10, 10));
        return area;
    }

    public static Composite createFormArea(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createTableArea(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createFillGrid(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static TabFolder createTabFolder(Composite parent) {
        return Widgets.createTabFolder(parent);
    }

    public static Label createLabel(Composite parent, String text) {
        return SwtUtil.createLabel(parent, text);
    }

    public static void addSpacer(Composite parent, int width) {
        // An empty label that holds the given width, so 20 leaves a 20-pixel gap; it uses up one
        // cell of the parent's layout.
        SwtUtil.setWidthHint(new Label(parent, org.eclipse.swt.SWT.NONE), width);
    }

    public static Button createButton(Composite parent) {
        return Widgets.createButton(parent);
    }

    public static Color systemColor(int id) {
        // System colours belong to the display and must not be disposed; Display.getCurrent() is
        // null off the UI thread.
        return Display.getCurrent().getSystemColor(id);
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static void clearArea(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

package shop;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Short layout helpers for dashboards and colour panels.
 */
public class R {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createFillComposite(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGroup(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    public static GridData horizontalFill() {
        return SwtUtil.fillHorizontal();
    }

    public static void setWidthHint(Control control, int width) {
        SwtUtil.setWidthHint(control, width);
    }

    public static Button createOkButton(Composite parent) {
        return Widgets.createButton(parent, "OK");
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }
}

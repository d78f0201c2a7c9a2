/*
 * Static helpers for settings pages. Apart from decorate, each method passes its arguments
 * unchanged to SwtUtil, and showMessage maps to SwtUtil.showInfo.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Grids, small icon buttons and message boxes for settings pages.
 */
public class UiHelper {

    public static Composite createContainer(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createGroup(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    public static GridLayout createGridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /** Makes a square information button of the given size. */
    public static void decorate(Button button, int size) {
        // The system information icon belongs to the display and is shared, so the button must not
        // dispose it.
        button.setImage(button.getDisplay().getSystemImage(SWT.ICON_INFORMATION));
        // GridData(size, size) sets the width and height hints, so 24 gives a 24 by 24 cell; it
        // replaces any layout data set before and needs a GridLayout parent.
        GridData data = new GridData(size, size);
        button.setLayoutData(data);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    public static void showMessage(String message) {
        SwtUtil.showInfo(message);
    }

    public static boolean confirm(String message) {
        return SwtUtil.confirm(message);
    }
}

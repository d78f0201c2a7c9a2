/*
 * Spacer, system colour and error box helpers. addSpacer adds an empty label with a width hint,
 * systemColor returns a display-owned colour that must not be disposed, and showError forwards to
 * SwtUtil.
 */
package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Spacers, colours and message boxes.
 */
public class UiSupport {

    public static void addSpacer(Composite parent, int width) {
        SwtUtil.setWidthHint(new Label(parent, org.eclipse.swt.SWT.NONE), width);
    }

    public static Color systemColor(int id) {
        return Display.getCurrent().getSystemColor(id);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

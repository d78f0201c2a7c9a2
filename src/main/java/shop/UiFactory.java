/*
 * Static helpers for dialogs and property pages. Most forward to SwtUtil or Widgets, while row
 * composites and row spacers are built here on an SWT RowLayout. createComposite forwards to
 * fillComposite, but createGridComposite and grid both forward to createGrid, so the two kinds of
 * composite differ.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Composites and buttons for dialogs and property pages.
 */
public class UiFactory {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGridComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite grid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    /** A composite that lays its controls in a row; the spacing is given. */
    public static Composite createRowComposite(Composite parent, int spacing) {
        Composite composite = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.spacing = spacing;
        // center aligns each control vertically within the row, so buttons and labels of different
        // heights line up.
        layout.center = true;
        composite.setLayout(layout);
        // GridData as layout data expects the parent to use a GridLayout; the row itself fills the
        // parent's width.
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return composite;
    }

    /** An empty cell of the given width in a row. */
    public static void addSpacer(Composite parent, int width) {
        // RowData only fits a RowLayout parent, such as one from createRowComposite; the height
        // stays SWT.DEFAULT, so only the width is fixed.
        new Label(parent, SWT.NONE).setLayoutData(new RowData(width, SWT.DEFAULT));
    }

    public static Button button(Composite parent) {
        return Widgets.createButton(parent);
    }

    public static Button createButton(Composite parent, String text) {
        return Widgets.createButton(parent, text);
    }

    public static Button createCopyButton(Composite parent) {
        return Widgets.createButton(parent, "Copy");
    }

    public static void setButtonWidth(Button button, int width) {
        SwtUtil.setWidthHint(button, width);
    }

    public static void copyToClipboard(String text) {
        SwtUtil.copyToClipboard(text);
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }
}

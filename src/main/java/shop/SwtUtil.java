/*
 * Static SWT and RAP helpers used by the panels: grid composites and layouts, labels, GridData
 * hints and spans, message dialogs and a clipboard copy. Most composite builders go through
 * composite, which gives a GridLayout with columns of their own width and GridData of the given
 * fill style; createRow, createComposite and createRoot then replace the layout with their own
 * margins. Dialogs find their parent through shell.
 */
package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.results.AppSession;

/**
 * Small SWT helpers: composites with a grid layout, labels, layout data and message boxes.
 */
public class SwtUtil {

    /** A label with the given text. */
    public static Label createLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.LEFT);
        // SWT labels reject a null text, so null is shown as empty.
        label.setText(text == null ? "" : text);
        return label;
    }

    /** The text shown for a caption key. */
    public static String translate(String key) {
        // Caption keys are resolved by the application session.
        return AppSession.translate(key);
    }

    public static void setWidthHint(Control control, int width) {
        // Reuses GridData that is already set, so its other hints and spans are kept; only a
        // control without GridData gets a new one.
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
        data.widthHint = width;
        control.setLayoutData(data);
    }

    public static GridData fillHorizontal() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    /** Adds empty cells to a grid. */
    public static void addFiller(Composite parent, int count) {
        // Each label takes one grid cell, so a count of 2 skips two columns; zero or a negative
        // count adds nothing.
        for (int i = 0; i < count; i++) {
            new Label(parent, SWT.NONE);
        }
    }

    /**
     * Columns of their own width; spacing keeps the GridLayout defaults.
     */
    public static GridLayout gridLayout(int columns, int marginWidth, int marginHeight) {
        GridLayout layout = new GridLayout(columns, false);
        layout.marginWidth = marginWidth;
        layout.marginHeight = marginHeight;
        return layout;
    }

    static GridLayout gridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        GridLayout layout = new GridLayout(columns, equalWidth);
        layout.marginWidth = marginWidth;
        layout.marginHeight = marginHeight;
        layout.horizontalSpacing = horizontalSpacing;
        layout.verticalSpacing = verticalSpacing;
        return layout;
    }

    /**
     * Shared by createGrid and fillComposite; the style decides whether the composite fills only
     * its row or all the free space.
     */
    static Composite composite(Composite parent, int columns, int gridDataStyle) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(columns, false));
        composite.setLayoutData(new GridData(gridDataStyle));
        return composite;
    }

    /** A composite with a grid of the given columns that fills its row. */
    public static Composite createGrid(Composite parent, int columns) {
        return composite(parent, columns, GridData.FILL_HORIZONTAL);
    }

    public static Composite gridComposite(Composite parent, int columns) {
        return createGrid(parent, columns);
    }

    /** A composite with a grid of the given columns that fills the free space. */
    public static Composite fillComposite(Composite parent, int columns) {
        return composite(parent, columns, GridData.FILL_BOTH);
    }

    /** A grid composite without margins, for a row of controls. */
    public static Composite createRow(Composite parent, int columns) {
        Composite composite = createGrid(parent, columns);
        // A new GridLayout has margins of 5; this replaces it with one without margins, so a row
        // of controls lines up with the cells around it.
        composite.setLayout(gridLayout(columns, 0, 0));
        return composite;
    }

    /** A grid composite without margins and without layout data. */
    public static Composite createComposite(Composite parent, int columns) {
        // Without layout data, the parent's grid gives the composite its default cell size.
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout(columns, 0, 0));
        return composite;
    }

    /** The root composite of a page: fills the free space, with a margin of 10. */
    public static Composite createRoot(Composite parent, int columns) {
        Composite composite = fillComposite(parent, columns);
        // Swaps the margin-free layout for margins of 10 on every side.
        composite.setLayout(gridLayout(columns, 10, 10));
        return composite;
    }

    /** Disposes the children of a composite and lays it out again. */
    public static void clear(Composite composite) {
        // Returns quietly for null or disposed composites, so callers need no check.
        if (composite == null || composite.isDisposed()) return;
        for (Control child : composite.getChildren()) {
            // getChildren returns a fresh array, so disposing children inside the loop is fine.
            child.dispose();
        }
        // Marks all child layouts as changed and lays out the whole tree again.
        composite.layout(true, true);
    }

    public static void clearChildren(Composite composite) {
        clear(composite);
    }

    static Shell shell() {
        Display display = Display.getCurrent();
        Shell shell = display.getActiveShell();
        // Without an active shell, the first open shell is used; with none at all the parent stays
        // null.
        if (shell == null && display.getShells().length > 0) shell = display.getShells()[0];
        return shell;
    }

    /** Shows an error message; returns false so a validation can return it. */
    public static boolean showError(String message) {
        // Returns false whatever the user does, so a check can end with return showError(...).
        MessageDialog.openError(shell(), "Error", message);
        return false;
    }

    static boolean confirm(String title, String message) {
        // True only when the user confirms with OK.
        return MessageDialog.openConfirm(shell(), title, message);
    }

    static boolean confirm(String message) {
        return confirm("Confirm", message);
    }

    static void showInfo(String message) {
        MessageDialog.openInformation(shell(), "Information", message);
    }

    static void showWarning(String message) {
        MessageDialog.openWarning(shell(), "Warning", message);
    }

    static void setSpan(Control control, int span) {
        // The horizontal fill applies only to new GridData; existing data keeps its style and only
        // its span changes.
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData()
                : new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = span;
        control.setLayoutData(data);
    }

    static void setHeightHint(Control control, int height) {
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
        data.heightHint = height;
        control.setLayoutData(data);
    }

    static Composite group(Composite parent, String title, int columns) {
        // Returned as a Composite, so callers that need the title cast it back to Group; a null
        // title is shown as empty.
        org.eclipse.swt.widgets.Group group = new org.eclipse.swt.widgets.Group(parent, SWT.NONE);
        group.setText(title == null ? "" : title);
        group.setLayout(new GridLayout(columns, false));
        // Fills its row only; callers that need it to grow in height set other layout data.
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return group;
    }

    static void addSpacer(Composite parent, int span, int height) {
        // An empty label that takes the span and sets only a height, making vertical space in a
        // grid.
        Label label = new Label(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = span;
        data.heightHint = height;
        label.setLayoutData(data);
    }

    static void copyToClipboard(String text) {
        org.eclipse.rap.rwt.client.service.JavaScriptExecutor executor = org.eclipse.rap.rwt.RWT.getClient()
                .getService(org.eclipse.rap.rwt.client.service.JavaScriptExecutor.class);
        // The executor can be missing on the client; then nothing is copied.
        if (executor != null) {
            // Gson turns the text into a quoted, escaped JSON string, so quotes or line breaks in
            // it stay part of the literal in the script; the browser's result is not sent back.
            executor.execute("navigator.clipboard.writeText(" + new com.google.gson.Gson().toJson(text == null ? "" : text) + ");");
        }
    }
}

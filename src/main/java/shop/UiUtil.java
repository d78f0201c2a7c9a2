/*
 * Static helpers shared by many pages; most forward to SwtUtil or Widgets, and pairs such as
 * setSpan and span make the same call. The composite methods split into createGrid callers
 * (createGrid, createArea, createForm) and fillComposite callers (createComposite, createPanel,
 * createSection), and createGroup passes an empty title. addSpacer takes height before span, the
 * reverse of the order SwtUtil.addSpacer receives them in.
 */
package shop;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Composites, fonts, buttons and message boxes used by many pages.
 */
public class UiUtil {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createPanel(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createArea(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createForm(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createSection(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGroup(Composite parent, int columns) {
        return SwtUtil.group(parent, "", columns);
    }

    public static TabFolder createTabFolder(Composite parent) {
        return Widgets.createTabFolder(parent);
    }

    public static GridLayout createGridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /** Sets the number of columns of the grid of a composite. */
    public static void setGridColumns(Composite composite, int columns) {
        ((GridLayout) composite.getLayout()).numColumns = columns;
    }

    /** Fills the last row of a grid with empty cells. */
    public static void finishGrid(Composite composite, int columns) {
        // Counts the children already in the grid. For example, 7 children in 3 columns leave rest
        // 1, so 2 fillers complete the row. Zero columns throws ArithmeticException.
        int rest = composite.getChildren().length % columns;
        // A full last row (rest 0) gets no filler, so calling the method again adds no cells.
        if (rest != 0) SwtUtil.addFiller(composite, columns - rest);
        // Relays out the grid so the new fillers take their cells at once.
        composite.layout(true);
    }

    public static Label createLabel(Composite parent, String text) {
        return SwtUtil.createLabel(parent, text);
    }

    public static Button createButton(Composite parent, String text) {
        return Widgets.createButton(parent, text);
    }

    public static void setButtonWidth(Button button, int width) {
        SwtUtil.setWidthHint(button, width);
    }

    public static void setWidth(Control control, int width) {
        SwtUtil.setWidthHint(control, width);
    }

    public static void setSpan(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void span(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void addSpacer(Composite parent, int height, int span) {
        SwtUtil.addSpacer(parent, span, height);
    }

    /** Sets the style (SWT.BOLD, SWT.ITALIC) of the control's font. */
    public static void applyFont(Control control, int style) {
        // Builds a new Font from the control's current font with only the style replaced, so
        // SWT.NORMAL removes bold or italic; the caller owns the Font.
        control.setFont(FontDescriptor.createFrom(control.getFont()).setStyle(style).createFont(control.getDisplay()));
    }

    public static Color getColor(int id) {
        // Returns a display-owned system colour that must not be disposed; Display.getCurrent() is
        // null off the UI thread.
        return Display.getCurrent().getSystemColor(id);
    }

    /** Shows the rows in the viewer. */
    public static void fill(StructuredViewer viewer, Object rows) {
        // setInput hands the rows to the viewer's content provider, so rows must be a type that
        // provider accepts; refresh then rereads the elements and labels.
        viewer.setInput(rows);
        viewer.refresh();
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    public static boolean confirm(String message) {
        return SwtUtil.confirm(message);
    }

    /**
     * Overload with a title; the one-argument version leaves the title to SwtUtil.
     */
    public static boolean confirm(String title, String message) {
        return SwtUtil.confirm(title, message);
    }

}

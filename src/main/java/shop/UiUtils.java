/*
 * Static helpers for composites, fonts, tab labels, the clipboard and message boxes, mostly
 * forwarding to SwtUtil, Widgets or TabLabels. setFont changes the style of the current font
 * itself, while applyStyle goes through Widgets.applyStyle, which treats style 2 as a fixed-width
 * font.
 */
package shop;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Composites, fonts, tab counts, the clipboard and message boxes.
 */
public class UiUtils {

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createGridComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createPanel(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createGroup(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    public static TabFolder createTabFolder(Composite parent) {
        return Widgets.createTabFolder(parent);
    }

    public static GridLayout createGridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /** Sets the style (SWT.BOLD, SWT.ITALIC) of the control's font. */
    public static void setFont(Control control, int style) {
        // Makes a new Font on each call from the control's font with the style replaced; the
        // caller owns it.
        control.setFont(FontDescriptor.createFrom(control.getFont()).setStyle(style).createFont(control.getDisplay()));
    }

    public static void applyStyle(Control control, int style) {
        Widgets.applyStyle(control, style);
    }

    /** A button of the given width that copies to the clipboard. */
    public static Button createButton(Composite parent, int width) {
        // Built here rather than through Widgets, so the text is always Copy and the width
        // argument is scaled.
        Button button = new Button(parent, SWT.PUSH);
        button.setText("Copy");
        // The hint is six times the argument, so width 10 gives a 60-pixel-wide button.
        SwtUtil.setWidthHint(button, width * 6);
        return button;
    }

    /**
     * Forwards the text to SwtUtil.copyToClipboard; pair it with createButton for a copy action.
     */
    public static void copyToClipboard(String text) {
        SwtUtil.copyToClipboard(text);
    }

    public static void setCount(TabItem tab, int count) {
        // Leaves the tab text to TabLabels.setCount.
        TabLabels.setCount(tab, count);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    /**
     * showWarning and showInfo return nothing, unlike showError and confirm.
     */
    public static void showWarning(String message) {
        SwtUtil.showWarning(message);
    }

    public static void showInfo(String message) {
        SwtUtil.showInfo(message);
    }

    public static boolean confirm(String message) {
        return SwtUtil.confirm(message);
    }
}

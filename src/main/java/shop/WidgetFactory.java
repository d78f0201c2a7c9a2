/*
 * Static helpers for dialogs and settings pages. Composite, tab and button methods forward to
 * SwtUtil or Widgets, while layoutPanel and layoutButton set GridData themselves. createComposite
 * and createContainer call fillComposite, and createPanel and createGridPanel call createGrid.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Composites, buttons and layouts for dialogs and settings pages.
 */
public class WidgetFactory {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createContainer(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createPanel(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createGridPanel(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static TabFolder createTabFolder(Composite parent) {
        return Widgets.createTabFolder(parent);
    }

    public static Button createButton(Composite parent, String text) {
        return Widgets.createButton(parent, text);
    }

    public static GridLayout gridLayout(int columns, int marginWidth, int marginHeight) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight);
    }

    /** Lets the panel take the full width over the given columns. */
    public static void layoutPanel(Composite panel, int span) {
        // Fills the width and spans the given columns, so span 2 covers two cells of the parent's
        // GridLayout; any earlier layout data is replaced.
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = span;
        panel.setLayoutData(data);
        // Relays out the panel's own children after the new data is set.
        panel.layout(true);
    }

    /** Puts the button at the end of its cell over the given columns. */
    public static void layoutButton(Button button, int span) {
        // SWT.END with no grab keeps the button at its preferred width and pushes it to the
        // trailing edge of the spanned cells.
        GridData data = new GridData(SWT.END, SWT.CENTER, false, false);
        data.horizontalSpan = span;
        button.setLayoutData(data);
    }
}

/*
 * Widget helpers used by most pages. Composite, label, span, clear and message methods pass
 * through to SwtUtil, while buttons, tool items, tab folders, fonts, margins and indents are
 * handled here on SWT and JFace objects. Many names are aliases: createComposite, createGrid and
 * grid call SwtUtil.createGrid; createRootGrid, createFillComposite and createContainer call
 * fillComposite; clear, clearChildren and disposeChildren call SwtUtil.clear. setMargins and
 * addHeading cast the layout to GridLayout.
 */
package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Widget helpers used by most pages: grids, buttons, labels, layout hints and message boxes.
 */
public class Widgets {

    public static Composite createComposite(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createGrid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite grid(Composite parent, int columns) {
        return SwtUtil.createGrid(parent, columns);
    }

    public static Composite createRootGrid(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createFillComposite(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    public static Composite createContainer(Composite parent, int columns) {
        return SwtUtil.fillComposite(parent, columns);
    }

    /** A grid without margins. */
    public static Composite createPanel(Composite parent, int columns) {
        // Replaces the layout that createGrid set with one that has zero margin width and height,
        // so the panel sits flush inside its parent.
        Composite panel = SwtUtil.createGrid(parent, columns);
        panel.setLayout(SwtUtil.gridLayout(columns, 0, 0));
        return panel;
    }

    public static Composite createRow(Composite parent, int columns) {
        return SwtUtil.createRow(parent, columns);
    }

    /** A column of a split: fills the space given to it from the top. */
    public static Composite createColumn(Composite parent, int columns) {
        // Replaces any layout data createRow set: the column grabs and fills the horizontal space
        // but keeps its preferred height and stays at the top.
        Composite column = SwtUtil.createRow(parent, columns);
        column.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        return column;
    }

    /** A grid whose columns share the width equally. */
    public static Composite createSplit(Composite parent, int columns) {
        Composite split = SwtUtil.createGrid(parent, columns);
        // equalWidth true gives every column the same width, so 2 columns each get half; margins
        // are 0 and spacing is 5 both ways.
        split.setLayout(SwtUtil.gridLayout(columns, 0, 0, 5, 5, true));
        return split;
    }

    public static Composite paddedGrid(Composite parent, int columns, int marginWidth, int marginHeight, int spacing) {
        Composite grid = SwtUtil.fillComposite(parent, columns);
        // One spacing value serves both horizontal and vertical gaps; equalWidth is false, so
        // columns keep their own widths.
        grid.setLayout(SwtUtil.gridLayout(columns, marginWidth, marginHeight, spacing, spacing, false));
        return grid;
    }

    public static Composite titledGrid(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    public static Composite createGroup(Composite parent, String title, int columns) {
        return SwtUtil.group(parent, title, columns);
    }

    public static Composite createGroup(Composite parent, int columns) {
        return SwtUtil.group(parent, "", columns);
    }

    public static TabFolder createTabFolder(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        return folder;
    }

    /** A tab whose view is switched off is removed. */
    public static void configureTab(TabItem tab, boolean shown) {
        // Disposing removes the tab for good, and true leaves the tab untouched.
        if (!shown) tab.dispose();
    }

    /** Marks a tab that holds data with a star in front of its text. */
    public static void markTab(TabItem tab, boolean marked) {
        // Strips an existing "* " first so the star never doubles: "Orders" becomes "* Orders",
        // stays that way on repeated true calls, and false gives back "Orders".
        String text = tab.getText().startsWith("* ") ? tab.getText().substring(2) : tab.getText();
        tab.setText(marked ? "* " + text : text);
    }

    public static GridLayout gridLayout(int columns, int marginWidth, int marginHeight, int marginTop, int marginBottom,
            int horizontalSpacing, int verticalSpacing, boolean equalWidth) {
        GridLayout layout = SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing,
                equalWidth);
        // Set after the rest; in a GridLayout these margins add to marginHeight rather than
        // replace it.
        layout.marginTop = marginTop;
        layout.marginBottom = marginBottom;
        return layout;
    }

    public static void setMargins(Composite composite, int top, int side) {
        // The composite must already use a GridLayout, or the cast throws ClassCastException.
        GridLayout layout = (GridLayout) composite.getLayout();
        // A negative top is clamped to 0 (-4 becomes 0), while side is applied to both left and
        // right as given.
        layout.marginTop = Math.max(0, top);
        layout.marginLeft = side;
        layout.marginRight = side;
        composite.layout(true);
    }

    public static Label createLabel(Composite parent, String text) {
        return SwtUtil.createLabel(parent, text);
    }

    public static Label addLabel(Composite parent, String text) {
        return SwtUtil.createLabel(parent, text);
    }

    /** A bold label over the full width of the grid. */
    public static Label addHeading(Composite parent, String text) {
        Label label = SwtUtil.createLabel(parent, text);
        // Derives a new bold Font from the label's current font, keeping its face and height.
        label.setFont(FontDescriptor.createFrom(label.getFont()).setStyle(SWT.BOLD).createFont(label.getDisplay()));
        // Spans every column of the parent's GridLayout, so 4 columns gives span 4 and the heading
        // takes a row of its own; the parent must use a GridLayout.
        setHorizontalSpan(label, ((GridLayout) parent.getLayout()).numColumns);
        return label;
    }

    /** A caption and its value in two cells; the key is kept as the value label's data. */
    public static void addRow(Composite parent, String key, String caption, String value) {
        // Caption and value take two consecutive cells, so in a two-column grid each call fills
        // one row.
        SwtUtil.createLabel(parent, caption);
        Label label = SwtUtil.createLabel(parent, value);
        label.setData(key);
        // Only the value label grows with the width; the caption keeps its preferred size.
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /** An entry of the status bar: the icon of the key, the caption and the value. */
    public static void addSummaryEntry(Composite bar, String imageKey, String caption, String value) {
        Label icon = new Label(bar, SWT.NONE);
        icon.setImage(ImageRegistry.getImage(imageKey));
        // Caption and value are joined with one space, so "Total" and "12" give "Total 12".
        SwtUtil.createLabel(bar, caption + " " + value);
    }

    public static void addSpacer(Composite parent, int height) {
        Label label = new Label(parent, SWT.NONE);
        GridData data = new GridData();
        // Only the height is fixed; the spacer takes one cell at its default width.
        data.heightHint = height;
        label.setLayoutData(data);
    }

    public static Button createButton(Composite parent) {
        // Without text the button is labelled "OK"; button(parent) and addButton(parent) end here
        // too.
        return createButton(parent, "OK");
    }

    public static Button createButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        return button;
    }

    public static Button button(Composite parent) {
        return createButton(parent);
    }

    public static Button button(Composite parent, String text) {
        return createButton(parent, text);
    }

    public static Button addButton(Composite parent) {
        return createButton(parent);
    }

    public static ToolItem addButton(ToolBar bar, String text) {
        return createToolItem(bar, text);
    }

    public static ToolItem createToolItem(ToolBar bar, String text) {
        ToolItem item = new ToolItem(bar, SWT.PUSH);
        item.setText(text);
        return item;
    }

    /** Makes the button the default button of its shell. */
    public static void registerButton(Button button) {
        // The button must already be in a shell; the default button is the one that Enter
        // activates.
        button.getShell().setDefaultButton(button);
    }

    public static void setBorderWidth(Button button, int width) {
        // Sets an RWT custom variant named after the width, so 2 gives "border2", for the theme to
        // style the button by.
        button.setData(RWT.CUSTOM_VARIANT, "border" + width);
    }

    public static void setFontSize(Control control, int size) {
        control.setFont(FontDescriptor.createFrom(control.getFont()).setHeight(size).createFont(control.getDisplay()));
    }

    /** Style 2 shows the text in a fixed-width font. */
    public static void applyStyle(Control control, int style) {
        FontDescriptor descriptor = FontDescriptor.createFrom(control.getFont());
        // Style 2 swaps in Courier New at the current font's height with normal style, reading the
        // height from the first font data entry.
        if (style == 2) descriptor = FontDescriptor.createFrom("Courier New", control.getFont().getFontData()[0].getHeight(), SWT.NORMAL);
        else descriptor = descriptor.setStyle(style);
        // For any other value the face and height are kept and only the style is replaced; either
        // way a new Font is built.
        control.setFont(descriptor.createFont(control.getDisplay()));
    }

    public static void applyIndent(Control control, int indent) {
        // Reuses existing GridData so earlier hints and spans survive; otherwise a plain GridData
        // is created.
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
        data.horizontalIndent = indent;
        control.setLayoutData(data);
    }

    public static void setWidth(Control control, int width) {
        SwtUtil.setWidthHint(control, width);
    }

    public static void setHeight(Control control, int height) {
        SwtUtil.setHeightHint(control, height);
    }

    public static void setHeightHint(Control control, int height) {
        SwtUtil.setHeightHint(control, height);
    }

    /** Height of a text for the given number of lines. */
    public static void setVisibleLines(Text text, int lines) {
        // The height hint is line height times lines, so 15-pixel lines and 4 lines give 60.
        SwtUtil.setHeightHint(text, text.getLineHeight() * lines);
    }

    public static void setSpan(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void span(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void setHorizontalSpan(Control control, int span) {
        SwtUtil.setSpan(control, span);
    }

    public static void setVerticalSpan(Control control, int span) {
        // Keeps existing GridData; when there is none, the new one fills both ways, unlike
        // applyIndent, which starts from a plain GridData.
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData()
                : new GridData(GridData.FILL_BOTH);
        data.verticalSpan = span;
        control.setLayoutData(data);
    }

    public static Color getColor(int systemColor) {
        return Display.getCurrent().getSystemColor(systemColor);
    }

    public static void clear(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static void clearChildren(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static void disposeChildren(Composite composite) {
        SwtUtil.clear(composite);
    }

    public static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    public static void showMessage(String message) {
        SwtUtil.showInfo(message);
    }

    public static void showStatus(String message) {
        // showStatus and showMessage both call SwtUtil.showInfo.
        SwtUtil.showInfo(message);
    }

    public static boolean confirm(String message) {
        return SwtUtil.confirm(message);
    }

    /** Asks the user to agree to the option. */
    public static boolean hasOption(String question) {
        // Returns true when the user answers Yes; the title is always "Question".
        return MessageDialog.openQuestion(SwtUtil.shell(), "Question", question);
    }
}

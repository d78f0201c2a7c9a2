/*
 * Builds a row of SWT composites inside a parent panel: a root holding toolbar, main, side and
 * bottom areas, plus an optional extra area. The constructor creates each child, then gives it a
 * GridLayout from one of the helper methods, which differ only in margins, spacing and column
 * count.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class LayoutPanel {
    /**
     * Shared layout: one-pixel side and bottom margins, no vertical gap, two pixels between
     * columns.
     */
    private GridLayout createLayout(int cols) {
        GridLayout g = new GridLayout();
        g.numColumns = cols;
        g.marginBottom = 1;
        g.marginWidth = 1;
        g.marginHeight = 0;
        g.makeColumnsEqualWidth = false;
        g.verticalSpacing = 0;
        g.horizontalSpacing = 2;
        return g;
    }

    /**
     * Zero margins and five-pixel column spacing, so toolbar items sit flush with the area's
     * edges.
     */
    private GridLayout createToolBarLayout(int cols) {
        GridLayout g = new GridLayout();
        g.numColumns = cols;
        g.marginBottom = 0;
        g.marginWidth = 0;
        g.marginHeight = 0;
        g.makeColumnsEqualWidth = false;
        g.verticalSpacing = 0;
        g.horizontalSpacing = 5;
        return g;
    }

    private GridLayout createMainLayout() {
        // Zeroing the bottom margin overrides createLayout's one pixel, leaving only the side
        // margins.
        GridLayout g = createLayout(14);
        g.marginTop = 0;
        g.marginBottom = 0;
        return g;
    }

    public final Composite sideArea;
    public final Composite mainArea;
    public final Composite bottomArea;
    /**
     * Stays null unless useExtraArea is true, as toolBar does for useToolBar; callers must check.
     */
    public Composite extraArea;
    public ToolBar toolBar;
    public final Composite toolBarArea;
    public final Composite root;

    public LayoutPanel(BasePanel parent, boolean useToolBar, boolean useExtraArea) {
        // 1. Root container
        root = new Composite(parent.getComposite(), SWT.NONE);

        // One more column when the extra area is present.
        root.setLayout(createLayout(useExtraArea ? 5 : 4));
        // Root places its children in creation order, so all five areas, or four without the extra
        // area, share one row.
        root.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 2. Toolbar area; the toolbar itself is optional
        toolBarArea = new Composite(root, SWT.NONE);
        toolBarArea.setLayout(createToolBarLayout(useToolBar ? 4 : 1));

        if (useToolBar) {
            toolBar = new ToolBar(toolBarArea, SWT.FLAT | SWT.RIGHT);
        }

        // 3. Main area
        mainArea = new Composite(root, SWT.NONE);
        // FILL_HORIZONTAL lets the main area take the row's spare width.
        mainArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        mainArea.setLayout(createMainLayout());

        // 4. Side and bottom area
        sideArea = new Composite(root, SWT.NONE);
        sideArea.setLayout(createLayout(8));
        bottomArea = new Composite(root, SWT.NONE);
        bottomArea.setLayout(createLayout(1));

        // 5. Optional extra area
        if (useExtraArea) {
            extraArea = new Composite(root, SWT.NONE);
            extraArea.setLayout(createLayout(1));
        }
    }
}

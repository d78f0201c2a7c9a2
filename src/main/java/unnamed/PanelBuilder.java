package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import tobject.TObject;

/**
 * The records page of the administration menu: the stored records, and below them the members
 * of the chosen one.
 */
public class PanelBuilder {
    private static final String[] COLUMNS = { "NAME", "SERVER", "STATUS", "DESCRIPTION" };
    private static final String[] MEMBER_COLUMNS = { "NAME", "TYPE", "VALUE" };
    private static final String TITLE = "Records";

    /** The menu item that opens the page. */
    public static class Item extends ViewTab.MenuItem {
        private static final long serialVersionUID = 1L;

        public Item() {
            // Each opening makes a new PanelBuilder, so parentPage belongs to one page.
            super(TabKind.ADMIN, TITLE, area -> new PanelBuilder().createContents(area));
        }
    }

    /** The page of the records. */
    SelectionPage parentPage;

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        parentPage = new SelectionPage(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** Shows the members of the record. */
    void buildContent(Composite parent, TObject row) {
        // Members of the given record, without a details view.
        new ToolItemPage2(this, parent, MEMBER_COLUMNS, EnumSet.of(HashAlgorithm.NO_DETAILS), row);
    }
}

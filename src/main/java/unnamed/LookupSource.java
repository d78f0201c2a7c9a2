package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.HashAlgorithm;
import shop.TextField2;
import shop.Widgets;

/**
 * The directory page of the administration menu: the members of a directory group, looked up
 * through the directory the program signs users in with.
 */
public class LookupSource {
    private static final String[] COLUMNS = { "NAME", "MAIL" };
    private static final String TITLE = "Directory";

    /** The menu item that opens the page. */
    public static class Item extends ViewTab.MenuItem {
        private static final long serialVersionUID = 1L;

        public Item() {
            super(TabKind.ADMIN, TITLE, area -> new LookupSource().createContents(area));
        }
    }

    /** The group whose members are shown. */
    String filter = "";
    private LookupPage page;

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        TextField2 group = new TextField2(MainWindow.content, "Group", "");
        group.setWidth(200);
        Button search = Widgets.button(MainWindow.content, "Search");
        Listener lookup = (Listener & Serializable) event -> {
            // Surrounding spaces are dropped; an empty group leaves the rows as they were and
            // sends no lookup.
            filter = group.getText().trim();
            if (!filter.isEmpty()) {
                page.setRows(page.getResult());
            }
        };
        search.addListener(SWT.Selection, lookup);
        // Enter in the field searches as the button does.
        group.addListener(SWT.DefaultSelection, lookup);
        // Created after the listener, which only runs once createContents has returned, so page is
        // set by then.
        page = new LookupPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}

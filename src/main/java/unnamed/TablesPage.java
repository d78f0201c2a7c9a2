package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import app.results.AppSession;
import shop.HashAlgorithm;

/**
 * The tables page of the administration menu: the stored entries, which administrators add,
 * edit and delete; an entry opens in a tab of its own.
 */
public class TablesPage {
    /**
     * Row keys shown as the table's columns, in this order.
     */
    private static final String[] COLUMNS = { "NAME", "TYPE", "ADDRESS", "ONLINE", "DESCRIPTION" };
    private static final String TITLE = "Tables";

    /** The main window as the page sees it: the user's rights and the tabs. */
    static final class Window {
        final Tabs tabs;

        Window(CTabFolder folder) {
            tabs = new Tabs(folder);
        }

        /**
         * Asked on each call, so a change in the user's rights shows without building the window
         * again.
         */
        boolean canEdit() {
            return AppSession.getInstance().isAdmin();
        }
    }

    /** The tabs of the main window. */
    static final class Tabs {
        final CTabFolder folder;

        Tabs(CTabFolder folder) {
            this.folder = folder;
        }

        /** The open tab of the kind and name; null when there is none. */
        ViewTab find(TabKind kind, String name) {
            return ViewTab.find(folder, kind, name);
        }
    }

    /** The menu item that opens the page. */
    public static class Item extends ViewTab.MenuItem {
        private static final long serialVersionUID = 1L;

        public Item() {
            // Each opening builds a fresh page, so no state carries over between tabs.
            super(TabKind.ADMIN, TITLE, area -> new TablesPage().createContents(area));
        }
    }

    final Window window;

    public TablesPage() {
        // The window binds to the tab folder of the session's page when the page is constructed.
        window = new Window(AppSession.getInstance().page.tabFolder);
    }

    public void createContents(Composite item) {
        // The shared results are reloaded each time the page opens, before the panel is created.
        Bootstrap.resultTable = Bootstrap.config.loadResults();
        Composite body = MainWindow.layoutPage(item);
        new TableEditorPanel(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}

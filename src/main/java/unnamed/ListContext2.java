package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolItem;

import app.AppConstants;
import app.Bootstrap;
import app.results.AppSession;
import shop.ComboField2;
import tobject.TObject;
import tobject.TResult;

/**
 * The servers page of the administration menu: the servers the program works with (Spectrum
 * Protect servers and VMware vCenters), with their checks below the chosen one.
 */
public class ListContext2 {
    private static final String[] COLUMNS = { "NAME", "TYPE", "ADDRESS", "COMPUTE", "NETWORK", "DESCRIPTION" };
    private static final String TITLE = "Servers";
    /**
     * Limit of each reachability check, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 3000;

    /** Who may change the page: administrators. */
    static final class Access {
        /**
         * Only administrators may change the page.
         */
        boolean canEdit() {
            return AppSession.getInstance().isAdmin();
        }
    }

    /** Runs the checks of the servers and keeps their outcome among the stored results. */
    static final class Commands {
        void execute(TObject command) {
            String state;
            try {
                // A name that cannot be resolved throws here too, so it ends as "FAILED: " with
                // the exception's message, not as UNREACHABLE.
                state = InetAddress.getByName(command.get("ADDRESS")).isReachable(TIMEOUT_MILLIS) ? "REACHABLE" : "UNREACHABLE";
            } catch (IOException e) {
                state = "FAILED: " + e.getMessage();
            }
            // The stored result carries the command's keys plus STATUS and DATE; DATE is local
            // time to the second, in a form that sorts as text.
            TObject result = command.clone()
                    .put("STATUS", state)
                    .put("DATE", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            Bootstrap.config.save(AppConstants.RESULTS, result);
            shop.Messages.info(command.get("NAME") + ": " + state);
        }
    }

    /** The menu item that opens the page. */
    public static class Item extends ViewTab.MenuItem {
        /**
         * Serializable through ViewTab.MenuItem.
         */
        private static final long serialVersionUID = 1L;

        public Item() {
            super(TabKind.ADMIN, TITLE, area -> new ListContext2().createContents(area));
        }
    }

    final Access access = new Access();
    /**
     * Both names refer to the same Access.
     */
    final Access window = access;
    final Commands commands = new Commands();
    /** The kinds of server, by their TYPE number. */
    final TResult typeRows = new TResult();
    ToolItem toolItem;
    ComboField2 filterCombo;

    public ListContext2() {
        // Only these two kinds are listed: TYPE 0 is named Spectrum Protect, TYPE 3 VMware
        // vCenter.
        typeRows.add(new TObject().put("TYPE", 0).put("NAME", "Spectrum Protect"));
        typeRows.add(new TObject().put("TYPE", 3).put("NAME", "VMware vCenter"));
    }

    /** Reads the server list again after the page changed a server, and shows it anew in the list tab. */
    static void reloadServers() {
        Bootstrap.config.loadServers();
        // The first tab of the page's tab folder must be the ListTab; any other item there fails
        // the cast.
        ListTab list = (ListTab) AppSession.getInstance().page.tabFolder.getItem(0);
        // The control shown before the refresh is held here and disposed only once the refresh has
        // run.
        Control shown = list.getControl();
        list.refresh();
        shown.dispose();
    }

    public void createContents(Composite item) {
        // The frame must be laid out before RowListPage is created, as the page adds to the bar;
        // finishPage then lays the bar out.
        Composite body = MainWindow.layoutPage(item);
        new RowListPage(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }
}

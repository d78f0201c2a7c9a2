package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import shop.ShapeSet;
import tobject.TResult;

/**
 * The sessions page of a session's server ({@link ResultTabPage}).
 */
public class ResultsView {
    private static final String[] COLUMNS = { "SESSION_ID", "CLIENT_NAME", "SESSION_TYPE", "STATE", "WAIT_SECONDS",
            "BYTES_SENT", "BYTES_RECEIVED", "START_TIME" };

    final Controller controller;
    /** The tab of the details shown last. */
    int selectedTab = 0;

    public ResultsView(Session2 session) {
        // The controller holds the session for both the page and the background loads.
        controller = new Controller(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ResultTabPage(this, body, ShapeSet.create("results.sessions", COLUMNS)
                .withOptions(EnumSet.of(HashAlgorithm.T_DEFAULT)));
        MainWindow.finishPage(item);
    }

    /** Reads the sessions and tells what the administrator may do with them. */
    static class Controller {
        final Session2 session;

        Controller(Session2 session) {
            this.session = session;
        }

        /** True when the administrator may change the server's sessions. */
        boolean canModify() {
            // Changing sessions needs the OPERATOR_PRIV right.
            return session.hasRight("OPERATOR_PRIV");
        }

        /** True when the page is locked in the server's local settings. */
        boolean isLocked() {
            return session.getSettings().getBool("LOCKED");
        }

        TResult loadResults() {
            // This may give what the session cached; reload makes the next call read from the
            // server.
            return session.list("sessions");
        }

        /** The next read comes from the server. */
        void reload() {
            // Only marks the list stale; the rows are read on the next loadResults.
            session.refresh("sessions");
        }
    }
}

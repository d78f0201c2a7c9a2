package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

/**
 * A server as a page works with it: signs in through {@link SessionDialog} and then shows the
 * {@link QueryTab} of a root object, whose queries run on the session and whose saves run in
 * the background.
 */
public class AppContext {
    /** The user names remembered for signing in to this server. */
    final Connection connection;
    /** The server's settings: name, host and address. */
    final TObject settings;
    final Session2 session;
    /**
     * One thread, so saves run one at a time in the order they are submitted.
     */
    final ExecutorService dispatcher = Executors.newSingleThreadExecutor();
    /** Name of the query, shown with its result count. */
    final String task;

    public AppContext(Session2 session, TObject settings, String task) {
        this.session = session;
        this.settings = settings;
        this.task = task;
        // Logins are kept by the session's id as text.
        this.connection = new Connection(String.valueOf(session.getId()));
    }

    /** Signs in to the server; when that works, shows the query tab of the root object in the parent. */
    public QueryTab open(Composite parent, String[] labels, TObject root) {
        // Returns null and builds no tab when sign-in is not completed.
        if (new SessionDialog(this).open() != Window.OK) {
            return null;
        }
        return new QueryTab(this, parent, labels, root);
    }

    /** The sign-in names kept for a server. */
    static class Connection {
        final String id;

        Connection(String id) {
            this.id = id;
        }

        TResult getLogins() throws DataException {
            return Bootstrap.config.getLogins(id);
        }

        void updateLogin(String userName, boolean hidden) throws DataException {
            Bootstrap.config.updateLogin(id, userName, hidden);
        }
    }
}

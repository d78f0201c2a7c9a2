package unnamed;

import tobject.TObject;
import tobject.TResult;

/**
 * What the database page ({@link ScreenContext}) shows: the database of the session's server and the
 * server's status, read afresh at every refresh.
 */
class ScreenData {
    private final Session2 session;
    /** The server whose status the page keeps. */
    final String selection;
    /** The figures the page keeps, by name. */
    final TObject values = new TObject();

    ScreenData(Session2 session) {
        this.session = session;
        this.selection = session.getName();
    }

    void put(String key, Object value) {
        values.put(key, value);
    }

    /** The status of the named server, read from the server. */
    TObject resolve(String serverName) {
        // Marking status stale first makes list read it from the server rather than a cached copy.
        session.refresh("status");
        TObject status = session.list("status").first();
        // With no status the caller still gets an object naming the server.
        return status.isEmpty() ? new TObject().put("SERVER_NAME", serverName) : status;
    }

    TResult getResult() {
        // Refreshing before listing gives the current database figures at every read.
        session.refresh("db");
        return session.list("db");
    }
}

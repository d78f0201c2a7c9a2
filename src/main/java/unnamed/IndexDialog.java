package unnamed;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

/**
 * The stored record of a session chosen on a {@link ResultTabPage}: it is read by a {@link SessionTask}
 * and its values are listed.
 */
class IndexDialog extends ResultHost {
    final ResultTabPage page;
    final int sessionNo;

    IndexDialog(ResultTabPage page, int sessionNo) {
        super("Session " + sessionNo, "NAME", "VALUE");
        this.page = page;
        this.sessionNo = sessionNo;
    }

    /** Reads the session, then shows it. */
    void show() {
        new SessionTask(page, sessionNo).start();
        open();
    }

    @Override
    protected TResult loadRows() {
        TObject session = Bootstrap.config.loadSession(Integer.valueOf(sessionNo));
        return asPairs(session == null ? new TObject() : session);
    }
}

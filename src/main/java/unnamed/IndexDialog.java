package unnamed;

import tobject.TObject;
import tobject.TResult;

/**
 * A session chosen on a {@link ResultTabPage}: a {@link SessionTask} reads it from the server's
 * sessions, then its values are listed.
 */
class IndexDialog extends ResultHost {
    final ResultTabPage page;
    final int sessionNo;
    /**
     * Empty until the task delivers the session, so loadRows lists nothing before then.
     */
    private TObject session = new TObject();

    IndexDialog(ResultTabPage page, int sessionNo) {
        super("Session " + sessionNo, "NAME", "VALUE");
        this.page = page;
        this.sessionNo = sessionNo;
    }

    /** Reads the session; the task shows it once read. */
    void show() {
        SessionTask task = new SessionTask(page, sessionNo);
        // The task is given this dialog so that it can call showSession once the session is read.
        task.dialog = this;
        task.start();
    }

    /** Shows the session the task read. */
    void showSession(TObject read) {
        session = read;
        open();
    }

    @Override
    protected TResult loadRows() {
        return asPairs(session);
    }
}

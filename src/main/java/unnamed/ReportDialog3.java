package unnamed;

import tobject.TResult;

/**
 * A report of rows in a dialog: the sessions open on a server, or the rows a results page shows.
 */
class ReportDialog3 extends ResultHost {
    private final Session2 session;
    private final ResultsPanel panel;

    /** The sessions open on the server. */
    ReportDialog3(Session2 session) {
        super(session.getName() + " - Sessions", "SESSION_ID", "CLIENT_NAME", "SESSION_TYPE", "STATE", "WAIT_SECONDS",
                "BYTES_SENT", "BYTES_RECEIVED", "START_TIME");
        this.session = session;
        this.panel = null;
    }

    /** The rows of the page; the filter it is given is empty. */
    ReportDialog3(ResultsPanel panel, String title, String filter) {
        super(title);
        this.session = null;
        this.panel = panel;
    }

    @Override
    protected TResult loadRows() throws DataException {
        // A null panel marks the sessions form, whose rows come from the server.
        if (panel == null) {
            return session.getOpenEntries();
        }
        // Otherwise the rows are those the page holds, whatever the filter.
        return panel.getAllRows().clone();
    }
}

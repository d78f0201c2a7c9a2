package unnamed;

import tobject.TResult;

/**
 * A report of rows in a dialog: the sessions open on a server, or the rows a results page shows.
 */
class ReportDialog3 extends ResultHost {
    private final Session2 session;
    private final ResultsPanel panel;
    private final String filter;

    /** The sessions open on the server. */
    ReportDialog3(Session2 session) {
        super(session.getName() + " - Sessions", "SESSION_ID", "CLIENT_NAME", "SESSION_TYPE", "STATE", "WAIT_SECONDS",
                "BYTES_SENT", "BYTES_RECEIVED", "START_TIME");
        this.session = session;
        this.panel = null;
        this.filter = "";
    }

    /**
     * The rows of the page; with a filter only those in which some value contains it.
     */
    ReportDialog3(ResultsPanel panel, String title, String filter) {
        super(title);
        this.session = null;
        this.panel = panel;
        this.filter = filter;
    }

    @Override
    protected TResult loadRows() throws DataException {
        if (panel == null) {
            return session.getOpenEntries();
        }
        String text = filter.toLowerCase();
        return panel.getAllRows().clone().filter(row -> {
            if (text.isEmpty()) {
                return true;
            }
            for (var entry : row) {
                if (row.get(entry.getKey()).toLowerCase().contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }
}

package unnamed;

import tobject.TObject;

/**
 * Reads a table of the session afresh, so that the following reads find its current rows.
 */
class ItemFetch {
    private final Session2 session;
    private final String table;

    ItemFetch(Session2 session, String table) {
        this.session = session;
        this.table = table;
    }

    /** The first row of the table as it is now. */
    TObject fetch() throws DataException {
        // Reads the table from the server on every call; only its first row is kept.
        return session.loadResult(table).first();
    }
}

package unnamed;

import tobject.TResult;

/**
 * Reads the volume history of the session's server afresh.
 */
class RefreshAction2 {
    private final Session2 session;

    RefreshAction2(Session2 session) {
        this.session = session;
    }

    /** The entries as the server has them now; the answer tells how many there are. */
    TResult enqueue() throws DataException {
        // The refresh comes first so that loadEntries returns the current history.
        session.refresh("volhistory");
        TResult entries = session.loadEntries().clone();
        // The error state carries the count as a message, for example "srv1: 12 entries", and does
        // not mark a failure.
        entries.setErrorState(session.getName() + ": " + entries.size() + " entries");
        return entries;
    }
}

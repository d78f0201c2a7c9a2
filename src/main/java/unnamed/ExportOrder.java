package unnamed;

import tobject.TResult;

/**
 * Writes the volume history of the session's server to the history files the server keeps.
 */
class ExportOrder {
    private final Session2 session;

    ExportOrder(Session2 session) {
        this.session = session;
    }

    /** Runs the backup of the history; the answer carries what was done. */
    TResult enqueue() throws DataException {
        // Sends this one command; a DataException reaches the caller.
        return session.process("backup volhistory");
    }
}

package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * The processes page of a session: the processes running on the server ({@link ConfirmPage}).
 */
public class PanelContext2 {
    /**
     * The columns of the list, in the order the page shows them.
     */
    private static final String[] COLUMNS = { "PROCESS_NUM", "PROCESS", "START_TIME", "FILES_PROCESSED",
            "BYTES_PROCESSED", "STATUS" };

    /** The session the processes are read on. */
    final ProcessClient client;

    public PanelContext2(Session2 session) throws DataException {
        // The page works on a session of its own, made here; if opening it throws DataException,
        // no page is made.
        client = new ProcessClient(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ConfirmPage(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** A session of its own on the server, that reads its processes. */
    public static class ProcessClient extends Session2 {

        ProcessClient(Session2 session) throws DataException {
            // Built from the given session's server row, so this page does not read on the given
            // session itself.
            super(session.getRecord(true));
        }

        /** The processes running on the server. */
        public TResult queryAll(boolean useCache) throws DataException {
            return getPending(useCache);
        }
    }
}

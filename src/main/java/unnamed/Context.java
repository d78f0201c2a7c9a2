package unnamed;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

/**
 * A session opened for one page on a server of the list: the same commands as any session, and
 * the tables that the settings and option pages read.
 */
public class Context extends Session2 {

    public Context(TObject server) throws DataException {
        super(server);
    }

    /** A session of its own on the server of the given one. */
    public Context(Session2 session) throws DataException {
        // Opens a separate session on the same server, built from the record of the given session.
        super(session.getRecord(true));
    }

    public TResult querySettings(boolean useCache) throws DataException {
        return select("select * from options");
    }

    public TResult queryRootResult(boolean useCache) throws DataException {
        return select("select * from domains");
    }

    public ArrayList<String> listNames() throws DataException {
        return select("select node_name from nodes").columnValues("NODE_NAME");
    }

    public TResult getPages() throws DataException {
        return select("select * from domains");
    }

    public TResult getImages() throws DataException {
        return select("select * from backupsets");
    }

    public TResult getTables() throws DataException {
        return select("select tabname from syscat.tables");
    }

    public TResult getNotes() throws DataException {
        return select("select * from events");
    }

    public TResult getForms() throws DataException {
        return select("select * from scripts");
    }

    public TResult getMedia() throws DataException {
        return select("select * from media");
    }

    /** The activity summary of the last days, given as a number or its text (the search tab of {@link SettingsTabs}). */
    public TResult fetch(Object days) throws QueryException {
        // Accepts a number or its text, e.g. 7 or " 7 ". Only plain digits pass, so a negative, a
        // fraction or an empty text is refused.
        String text = String.valueOf(days).trim();
        if (!text.matches("\\d+")) {
            throw new QueryException("Not a number of days: " + text);
        }
        try {
            // The day count is bound into the query rather than joined into its text. A digit
            // string beyond int range, e.g. 3000000000, makes Integer.valueOf throw
            // NumberFormatException.
            return select(bind("select * from summary where start_time>=current_timestamp-? days", Integer.valueOf(text)));
        } catch (DataException e) {
            // Read failures reach the caller as QueryException with the same message.
            throw new QueryException(e.getMessage());
        }
    }

    /** The next read of the view comes from the server. */
    public void load(ViewMode mode) {
        // Only the view's table is refreshed; the next read of it goes to the server.
        refresh(mode.table);
    }

    /** What the page's menu is about: the server's own record. */
    public TObject getSource() {
        return getRecord(true);
    }
}

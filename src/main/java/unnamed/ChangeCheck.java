package unnamed;

import java.util.Map;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * Tells whether the rows of a table on the server differ from those the session read last.
 */
class ChangeCheck {
    private final Session2 session;
    private final String table;

    ChangeCheck(Session2 session, String table) {
        this.session = session;
        this.table = table;
    }

    /** True when the table's rows on the server differ from the rows read last. */
    boolean check() throws DataException {
        // Compares the rows the session read last with a fresh select of the same table.
        TResult read = session.list(table);
        TResult now = session.select("select * from " + table.toLowerCase());
        return !text(read).equals(text(now));
    }

    /**
     * Row and key order both count, so the same rows in another order read as a change.
     */
    private static String text(TResult rows) {
        StringBuilder text = new StringBuilder();
        for (TObject row : rows) {
            for (Map.Entry<String, Fonts> entry : row) {
                text.append(entry.getKey()).append('=').append(row.get(entry.getKey())).append(';');
            }
            text.append('\n');
        }
        return text.toString();
    }
}

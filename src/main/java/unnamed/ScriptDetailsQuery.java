package unnamed;

import java.util.logging.Level;

import app.AppLogger;
import tobject.TObject;
import tobject.TResult;

/**
 * Finds the script changed last, to be the one chosen when the scripts page opens.
 */
class ScriptDetailsQuery {
    private TObject result = new TObject();

    ScriptDetailsQuery(ScriptsWindow.Scripts session) {
        try {
            pickLatest(session.fetchScripts());
        } catch (DataException e) {
            // A failed read is only logged, and no script is chosen.
            AppLogger.LOGGER_MAIN.write(Level.WARNING, session.server.getName() + ": " + e.getMessage());
        }
    }

    /** Chooses the row of these changed last. */
    ScriptDetailsQuery(TResult rows) {
        pickLatest(rows);
    }

    private void pickLatest(TResult rows) {
        for (TObject row : rows) {
            // CHG_TIME compares as text, so times must sort as text to pick the latest.
            if (row.get("CHG_TIME").compareTo(result.get("CHG_TIME")) > 0) {
                result = row;
            }
        }
    }

    boolean hasResult() {
        // False when no rows came or none beat the start value.
        return !result.isEmpty();
    }

    TObject getResult() {
        return result;
    }
}

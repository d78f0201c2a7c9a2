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
            TResult scripts = session.fetchScripts();
            for (TObject script : scripts) {
                if (script.get("CHG_TIME").compareTo(result.get("CHG_TIME")) > 0) {
                    result = script;
                }
            }
        } catch (DataException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, session.server.getName() + ": " + e.getMessage());
        }
    }

    boolean hasResult() {
        return !result.isEmpty();
    }

    TObject getResult() {
        return result;
    }
}

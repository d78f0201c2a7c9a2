package unnamed;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

/**
 * The settings of the console that the filter pages read and store.
 */
public final class Settings {

    private Settings() {
    }

    /** True unless the setting is switched off. */
    public static boolean isEnabled(String key) {
        // A missing key counts as "YES"; only "NO" in any case switches off.
        return !Bootstrap.config.getValue(key, "YES").equalsIgnoreCase("NO");
    }

    /** Stores the values in the local store and returns what was stored, as a row. */
    public static TResult collect(TObject values) throws DataException {
        // Null or empty input is rejected before anything is written.
        if (values == null || values.isEmpty()) {
            throw new DataException("Settings", "", "There is nothing to store", "");
        }
        // The clone is what gets stored and returned, not the caller's object.
        TObject stored = values.clone();
        Bootstrap.config.store(stored);
        TResult result = new TResult();
        result.add(stored);
        return result;
    }
}

package unnamed;

import java.util.ArrayList;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

/**
 * Shows the summary of a backup job: the entries of its record.
 */
public class RecordParser {
    private final BackupContext context;
    private final TObject job;

    public RecordParser(BackupContext context, TObject job) {
        this.context = context;
        this.job = job;
    }

    /** The records of a list text: one a line (or separated by ';'), each "KEY=VALUE", as KEY and VALUE. */
    public static ArrayList<TObject> parseList(String text) {
        ArrayList<TObject> records = new ArrayList<>();
        // Any run of ';', CR or LF separates entries, so blank lines and doubled separators only
        // give empty pieces, which the check below drops.
        for (String line : text.split("[;\\r\\n]+")) {
            String entry = line.trim();
            if (!entry.isEmpty()) {
                int split = entry.indexOf('=');
                // Only the first '=' splits, so "A=B=C" gives key "A" and value "B=C". An entry
                // without '=' becomes a key with an empty value.
                String key = split < 0 ? entry : entry.substring(0, split).trim();
                String value = split < 0 ? "" : entry.substring(split + 1).trim();
                records.add(new TObject().put("KEY", key).put("VALUE", value));
            }
        }
        return records;
    }

    /** Stores the values of the left lists of an options page in the local store and returns them. */
    public static TObject fromLeft(TObject values) throws DataException {
        Bootstrap.config.store(values);
        return values.clone();
    }

    /** Stores the values of the right lists (the chosen ones) of an options page and returns them. */
    public static TObject fromRight(TObject values) throws DataException {
        Bootstrap.config.store(values);
        return values.clone();
    }

    /** The default settings record of the local store; empty when there is none. */
    public static TObject getDefault() {
        // The record is looked up under the fixed key "DEFAULT".
        return Bootstrap.config.find("DEFAULT");
    }

    /** The settings of the current server session (see {@link ConfigParser#getSession()}). */
    public static TObject lookup() {
        return ConfigParser.getSettings();
    }

    /** The collocation groups of the current server session. */
    public static TResult listGroups() {
        return ConfigParser.getSession().listGroups();
    }

    /** The alerts of the current server session. */
    public static TResult listEntries(boolean useCache) throws DataException {
        return ConfigParser.getSession().getAlerts(useCache);
    }

    /** Stores the record through the current server session. */
    public static void store(TObject record) throws DataException {
        ConfigParser.store(record);
    }

    /** Stores the record through the current server session and returns the stored copy. */
    public static TObject parse(TObject record) throws DataException {
        return ConfigParser.save(record);
    }

    public void execute() {
        new ViewDialog("Summary", job).open();
    }
}

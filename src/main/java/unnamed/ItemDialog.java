package unnamed;

import app.AppConstants;
import app.Bootstrap;
import tobject.TObject;

/**
 * A form that edits the values of one entry of the program's store and saves it there: a text
 * for each field (hidden for passwords), the first field required.
 */
class ItemDialog {
    /** The fields of an entry of the records page. */
    static final String[] RECORD_FIELDS = { "NAME", "SERVER", "DESCRIPTION" };

    protected final TObject values;
    private final String kind;
    private final String title;
    private final String[] fields;

    ItemDialog(TObject row) {
        this(row, AppConstants.RECORDS, row.isEmpty() ? "New record" : "Record", RECORD_FIELDS);
    }

    ItemDialog(TObject row, String kind, String title, String[] fields) {
        // The form edits row.clone(), not row, and getValues hands out the edited values.
        this.values = row.clone();
        this.kind = kind;
        this.title = title;
        this.fields = fields;
    }

    /** Shows the form; true when the entry was saved. */
    boolean open() {
        TObject entered = Shells.ask(title, fields, null, values, 300, true, true);
        if (entered == null) {
            return false;
        }
        for (String field : fields) {
            // Only the listed fields are taken from the form; the entry's other values stay as
            // they were.
            values.put(field, entered.get(field));
        }
        // The id returned by save is stored in the entry under ID.
        values.put("ID", Long.valueOf(Bootstrap.config.save(kind, values)));
        return true;
    }

    /** The entry as it was saved. */
    TObject getValues() {
        return values;
    }
}

package unnamed;

import shop.ConfirmDialog;
import tobject.TObject;

/**
 * Asks before the selected row of a {@link ResultTabPage} is changed.
 */
class ConfirmEditDialog extends ConfirmDialog {

    ConfirmEditDialog(TObject row) {
        super("Apply the change to " + describe(row) + "?");
    }

    /**
     * The row's first entry names it: its description and value. A row with no entries reads "the
     * entry".
     */
    private static String describe(TObject row) {
        var entries = row.iterator();
        if (!entries.hasNext()) {
            return "the entry";
        }
        String key = entries.next().getKey();
        return row.getDescription(key) + " " + row.get(key);
    }
}

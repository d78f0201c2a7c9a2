package unnamed;

import app.AppConstants;
import tobject.TObject;

/**
 * Edits a server of the servers page.
 */
class RowFilter extends ItemDialog {
    /** The fields of a server of the servers page. */
    static final String[] FIELDS = { "NAME", "TYPE", "ADDRESS", "USERNAME", "PASSWORD", "DESCRIPTION" };

    RowFilter(TObject row) {
        super(row, AppConstants.VOLUME, "Server " + row.get("NAME"), FIELDS);
    }
}

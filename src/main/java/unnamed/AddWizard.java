package unnamed;

import app.AppConstants;
import tobject.TObject;

/**
 * Adds an entry to the tables page.
 */
class AddWizard extends ItemDialog {
    /** The fields of an entry of the tables page. */
    static final String[] FIELDS = { "NAME", "TYPE", "ADDRESS", "DESCRIPTION" };

    AddWizard() {
        // Always starts from an empty entry.
        super(new TObject(), AppConstants.RESULTS, "New entry", FIELDS);
    }
}

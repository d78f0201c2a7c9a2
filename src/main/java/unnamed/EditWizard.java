package unnamed;

import app.AppConstants;
import tobject.TObject;

/**
 * Edits an entry of the tables page.
 */
class EditWizard extends ItemDialog {

    EditWizard(TObject entry) {
        // The title is "Entry " followed by the entry's name; the fields are those of AddWizard.
        super(entry, AppConstants.RESULTS, "Entry " + entry.get("NAME"), AddWizard.FIELDS);
    }
}

package unnamed;

import app.AppConstants;
import app.Bootstrap;
import tobject.TObject;

/**
 * Asks for the values of a new report profile and saves it.
 */
class ReportCheck {

    private TObject values = new TObject();

    /** Opens the form; true when the profile was saved. */
    boolean open() {
        RecordForm form = new RecordForm("New report profile", AppConstants.REPORTPROFILE,
                RecordForm.template(Bootstrap.config.getReportProfiles()));
        if (!form.edit()) {
            return false;
        }
        values = form.getRecord();
        return true;
    }

    /** The saved profile. */
    TObject getValues() {
        return values;
    }
}

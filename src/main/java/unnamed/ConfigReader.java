package unnamed;

import app.AppConstants;
import app.Bootstrap;
import tobject.TObject;

/**
 * Asks for the values of a new report and saves it.
 */
class ConfigReader {

    private TObject data = new TObject();

    /** Opens the form; true when the report was saved. */
    boolean load() {
        RecordForm form = new RecordForm("New report", AppConstants.REPORT, RecordForm.template(Bootstrap.config.getReports()));
        if (!form.edit()) {
            return false;
        }
        data = form.getRecord();
        return true;
    }

    /** The saved report. */
    TObject getData() {
        return data;
    }
}

package unnamed;

import app.AppConstants;
import tobject.TObject;

/**
 * Edits the values of a report and saves it.
 */
class ItemReader {

    private final String title;
    private final TObject report;
    /**
     * Empty until a save, so getData never returns null.
     */
    private TObject data = new TObject();

    ItemReader(TObject report) {
        this("Report", report);
    }

    ItemReader(String title, TObject report) {
        this.title = title;
        this.report = report;
    }

    /** Opens the form; true when the report was saved. */
    boolean load() {
        RecordForm form = new RecordForm(title, AppConstants.REPORT, report);
        // A cancelled form leaves data as it was.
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

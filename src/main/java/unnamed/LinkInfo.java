package unnamed;

import app.Bootstrap;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * The stored result of a report, found by the report's ID or name.
 */
class LinkInfo {

    private final String report;
    /** The result's rows, once loaded. */
    TResult result = new TResult();

    LinkInfo(String report) {
        this.report = report;
    }

    /** Reads the result; false, with a message, when the report has none. */
    boolean load() {
        // The report may be given by its ID or by its name, so the ID is tried first and the name
        // only when no row matches.
        TObject row = Bootstrap.config.getReports().searchObj("ID", report);
        if (row.isEmpty()) {
            row = Bootstrap.config.getReports().searchObj("NAME", report);
        }
        // When neither search finds the report, result is left as it was (empty on the first
        // call), and the message below is shown.
        if (!row.isEmpty()) {
            result = Bootstrap.config.loadResult(row.getInt("ID"));
        }
        if (result.isEmpty2()) {
            Widgets.showMessage("There is no result of " + report + " yet.");
            return false;
        }
        return true;
    }
}

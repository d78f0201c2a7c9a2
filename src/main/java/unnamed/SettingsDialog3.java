/*
 * Shows four server settings in a two-column grid, each field filled with the leading digits of
 * its status value, and on OK sends an update for each field whose text differs from that starting
 * value. The SETTINGS rows tie the parts together: column 0 keys the field map and names the
 * setting in the update, column 1 picks the status value, and column 2 captions the field. The
 * status is read once in the constructor, so the fields and the change check in validate use the
 * same snapshot.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * The retention and scheduling settings of the server of a session; OK sets those that were changed.
 */
class SettingsDialog3 extends ResultDialog {
    /** The setting, as the set command names it, and the status value that shows it. */
    private static final String[][] SETTINGS = {
            { "ACTLOGRETENTION", "ACTIVITY_LOG_RETENTION", "Activity log retention (days)" },
            { "EVENTRETENTION", "EVENT_RECORD_RETENTION_PERIOD", "Event record retention (days)" },
            { "SUMMARYRETENTION", "ACTIVITY_SUMMARY_RETENTION_PERIOD", "Activity summary retention (days)" },
            { "MAXSCHEDSESSIONS", "MAXIMUM_SCHEDULED_SESSIONS", "Maximum scheduled sessions (%)" } };

    private final Session2 session;
    private final TObject status;
    /**
     * Keyed by the set-command name, so validate finds each field through its SETTINGS row.
     */
    private final Map<String, TextField2> fields = new LinkedHashMap<>();

    SettingsDialog3(Session2 session) throws DataException {
        super(session.getName());
        this.session = session;
        this.status = session.getServerInfo();
        setDescription("Server settings");
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = UiUtil.createGrid(area, 2);
        for (String[] setting : SETTINGS) {
            fields.put(setting[0], new TextField2(grid, setting[2], number(status.get(setting[1]))));
        }
    }

    /** The number a value starts with ("30 Day(s)" gives 30). */
    private static String number(String value) {
        // The regex skips any leading non-digits and keeps the first run of digits: "30 Day(s)"
        // gives "30", and a value with no digits gives an empty string.
        return value.replaceAll("^\\D*(\\d*).*$", "$1");
    }

    @Override
    protected boolean validate() {
        try {
            for (String[] setting : SETTINGS) {
                TextField2 field = fields.get(setting[0]);
                // An unchanged field is skipped, so only edited settings are sent.
                if (field.getText().equals(number(status.get(setting[1])))) {
                    continue;
                }
                // Only plain digit strings pass; "", "-1" or "3.5" keep the dialog open with the
                // error at the field.
                if (!field.getText().matches("\\d+")) {
                    showError(field.getControl(), "Please enter a number.");
                    return false;
                }
                // Updates go out one by one in SETTINGS order, so when a later one fails, the
                // earlier ones have already been sent.
                session.updateSetting(setting[0], Integer.parseInt(field.getText()));
            }
        } catch (DataException e) {
            setErrorMessage(e.getMessage());
            return false;
        }
        return true;
    }
}

package unnamed;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import tobject.TObject;
import tobject.TResult;

/**
 * Reads the activity log entries of the range of a {@link DateRangePanel2}, of one originator or of all,
 * at most {@link #LIMIT} of them, into the page's state; an error goes into the state's message.
 */
class SubmitRequest {

    static final int LIMIT = 20000;

    private final DateRangePanel2 panel;
    private final String originator;
    private final String from;
    private final String to;

    SubmitRequest(DateRangePanel2 panel, String originator, String from, String to) {
        this.panel = panel;
        this.originator = originator;
        this.from = from;
        this.to = to;
    }

    void execute() {
        // Runs on the UI thread and blocks it, with the busy cursor shown until the read ends.
        BusyIndicator.showWhile(Display.getCurrent(), this::run);
    }

    private void run() {
        FormState state = panel.state;
        // An empty originator reads the entries of all originators.
        String command = originator.isEmpty()
                ? Session2.bind("select * from actlog where date_time>=? and date_time<=?", from, to)
                : Session2.bind("select * from actlog where date_time>=? and date_time<=? and originator=?", from, to, originator);
        try {
            TResult rows = state.data.query(command);
            TResult limited = new TResult();
            for (TObject row : rows) {
                // Rows past LIMIT are dropped, keeping the first 20000 in the order the query
                // returned them.
                if (limited.size() >= LIMIT) {
                    break;
                }
                limited.add(row);
            }
            state.result = limited;
        } catch (DataException e) {
            // On an error the state gets an empty result, so nothing from an earlier read stays
            // shown.
            state.result = new TResult();
            state.message = e.getMessage();
        }
    }
}

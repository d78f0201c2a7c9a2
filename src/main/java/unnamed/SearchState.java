package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The schedule events page of a session: the events of the last days ({@link ResultPanel4}).
 */
public class SearchState {
    private static final String[] COLUMNS = { "SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME",
            "NODE_NAME", "STATUS", "RESULT" };

    final Model model;
    /** How many days back the events are read. */
    int days = 1;

    public SearchState(Session2 session) throws DataException {
        // Fails as the Session2 row constructor does when the session's row is empty.
        model = new Model(new EventSource(session));
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ResultPanel4(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /** The controls of the page and where its rows come from. */
    static class Model {
        final EventSource source;
        /** The choices of days. */
        final String[] dayOptions = { "1", "2", "3", "7", "14", "30" };
        CheckBoxField excludeBox;

        Model(EventSource source) {
            this.source = source;
        }
    }

    /** A session of its own on the server, that reads the schedule events. */
    static class EventSource extends Session2 {

        EventSource(Session2 session) throws DataException {
            // The new session is built from a clone of the row, so it keeps its own connection
            // state and cached keys.
            super(session.getRecord(true));
        }

        /** The events scheduled in the last hours, counted in whole days. */
        TResult findSince(int hours) throws DataException {
            // Rounds hours up to whole days, with at least one. For example, 25 hours gives 2 days
            // and 0 hours gives 1.
            int days = Math.max(1, (hours + 23) / 24);
            // Covers the days from today minus that count up to today.
            return select("query event * * begindate=today-" + days + " enddate=today format=detailed");
        }
    }
}

package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import tobject.TObject;
import tobject.TResult;

/**
 * The schedule events page of a session: the events of the day, by their state (0 pending,
 * 1 completed, 2 failed or missed, 3 running); the check boxes choose the states shown.
 */
public class PanelHost {
    /**
     * STATE is not a server column: load adds it to every row from STATUS.
     */
    private static final String[] COLUMNS = { "SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME", "NODE_NAME",
            "STATE", "RESULT" };
    final Events source;
    TObject settings = new TObject();
    CheckBoxField filterStatus0;
    CheckBoxField filterStatus1;
    CheckBoxField filterStatus2;
    CheckBoxField filterStatus3;

    public PanelHost(Session2 session) throws DataException {
        source = new Events(session);
    }

    public void createContents(Composite item) throws DataException {
        // The server's info replaces the empty settings before the panel is built from this page.
        settings = source.getServerInfo();
        Composite body = MainWindow.layoutPage(item);
        new OrderPanel(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** The session as the events page uses it: its rows are the events of the day. */
    static final class Events extends Session2 {

        Events(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /**
         * Adds a STATE number to every event, which is what the page's check boxes filter on.
         */
        @Override
        public TResult load() throws DataException {
            TResult events = select("select * from events");
            for (TObject event : events) {
                event.put("STATE", state(event.get("STATUS")));
            }
            return events;
        }

        /**
         * Matches the start of the status, with case ignored, so "completed" also gives 1. Any
         * status not named here gives 3, the running state. A null status throws.
         */
        private static int state(String status) {
            String text = status.toUpperCase();
            if (text.startsWith("FUTURE") || text.startsWith("PENDING")) {
                return 0;
            }
            if (text.startsWith("COMPLETED")) {
                return 1;
            }
            if (text.startsWith("FAILED") || text.startsWith("MISSED") || text.startsWith("SEVERED")) {
                return 2;
            }
            return 3;
        }
    }
}

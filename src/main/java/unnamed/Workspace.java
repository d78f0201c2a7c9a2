package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * The volume history page of a session: the volumes the server used for its database backups,
 * exports and storage, with the details of the chosen one.
 */
public class Workspace {
    private static final String[] COLUMNS = { "DATE_TIME", "TYPE", "VOLUME_NAME", "DEVCLASS", "BACKUP_SERIES", "LOCATION" };
    final History appData;

    public Workspace(Session2 session) throws DataException {
        appData = new History(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ListenerPanel(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** The session as the volume history page uses it. */
    static final class History extends Session2 {

        History(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /** Deletes the history entries of the type up to the time ("yyyy-MM-dd HH:mm:ss"). */
        @Override
        public TResult deleteEntry(String dateTime, String type) throws DataException {
            // A value of the form "yyyy-MM-dd HH:mm:ss.ffffff" splits at the space and the dot;
            // the fraction is dropped.
            String[] parts = dateTime.trim().split("[ .]");
            String[] date = parts[0].split("-");
            // A three-part date is reordered from year-month-day to month/day/year; any other date
            // goes out as given.
            String command = "delete volhistory todate=" + (date.length == 3 ? date[1] + "/" + date[2] + "/" + date[0] : parts[0])
                    + (parts.length > 1 ? " totime=" + parts[1] : "") + " type=" + type;
            TResult result = process(command);
            // Reloaded after the command; if process throws, the table is not reloaded.
            refresh("volhistory");
            return result;
        }
    }
}

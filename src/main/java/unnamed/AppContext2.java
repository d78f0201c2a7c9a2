package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The drives page of a session: the drives of the libraries; a double click on one opens its path,
 * the connection of the server to the drive's device, to define, change or delete.
 */
public class AppContext2 {
    private static final String[] DRIVE_COLUMNS = { "LIBRARY_NAME", "DRIVE_NAME", "DEVICE_TYPE", "ONLINE", "DRIVE_STATE" };
    final Session2 session;
    /** Reads and changes the paths of the drives. */
    final PathStore dataStore;

    public AppContext2(Session2 session) {
        this.session = session;
        dataStore = new PathStore(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new BasePanel(body, DRIVE_COLUMNS) {
            @Override
            protected void setup() {
                // The argument is passed as given; its meaning is not shown here.
                addStandardItems(5);
            }

            @Override
            protected TResult getResult() {
                try {
                    return session.loadResult("drives");
                } catch (DataException e) {
                    shop.Notifier.showError(e.getMessage());
                    // On a read error the message is shown and the page stays empty, with no
                    // exception thrown.
                    return new TResult();
                }
            }

            @Override
            public void onOpen(TObject drive) {
                new EntryDialog(AppContext2.this, drive).open();
            }
        };
        MainWindow.finishPage(item);
    }

    /**
     * The paths from the session's server to its drives.
     */
    static final class PathStore {
        private final Session2 session;

        PathStore(Session2 session) {
            this.session = session;
        }

        /** The path to the drive; empty when it has none. */
        TObject loadEntry(String drive) throws DataException {
            // Only paths whose destination is a drive are searched, matched by the drive's name.
            return session.loadResult("paths").filterEquals("DESTINATION_TYPE", "DRIVE").searchObj("DESTINATION_NAME", drive);
        }

        /** Deletes the path to the drive; the result tells what was done. */
        TResult loadResult(String drive) throws DataException {
            TObject path = loadEntry(drive);
            // Source name, source type and library are taken from the existing path, so the path
            // must have been read first.
            TResult result = session.process("delete path " + path.get("SOURCE_NAME") + " " + drive + " srctype="
                    + path.get("SOURCE_TYPE") + " desttype=drive library=" + path.get("LIBRARY_NAME"));
            // Runs only when the command did not throw, so the next loadEntry sees the change.
            session.refresh("paths");
            return result;
        }

        /** Defines the path from the server to the drive's device. */
        TResult define(String drive, String device) throws DataException {
            TObject row = session.loadResult("drives").searchObj("DRIVE_NAME", drive);
            // The new path always starts at this server under its SERVER_NAME, and the library
            // comes from the drive's row.
            String server = session.getServerInfo().get("SERVER_NAME");
            TResult result = session.process("define path " + server + " " + drive + " srctype=server desttype=drive library="
                    + row.get("LIBRARY_NAME") + " device=" + device);
            session.refresh("paths");
            return result;
        }

        /** Changes the device and the state of the path. */
        TResult update(TObject path, String device, String online) throws DataException {
            // Device and online are appended as given, without quotes.
            TResult result = session.process("update path " + path.get("SOURCE_NAME") + " " + path.get("DESTINATION_NAME")
                    + " srctype=" + path.get("SOURCE_TYPE") + " desttype=drive library=" + path.get("LIBRARY_NAME")
                    + " device=" + device + " online=" + online);
            session.refresh("paths");
            return result;
        }
    }
}

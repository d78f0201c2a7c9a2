package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;
import tobject.TObject;
import tobject.TResult;

/**
 * The device classes page of a session.
 */
public class ClientContext {
    private static final String[] COLUMNS = { "DEVCLASS_NAME", "DEVTYPE", "FORMAT", "CAPACITY", "MOUNTLIMIT", "LIBRARY_NAME" };
    final DeviceClasses data;

    public ClientContext(Session2 session) {
        this.data = new DeviceClasses(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        DevicePage page = new DevicePage(this, body, COLUMNS);
        // Both buttons do nothing when no row is selected.
        MainWindow.button(AppSession.translate("Edit device class..."), () -> {
            if (page.getSelectedRow() != null) {
                // The page reads its rows again only when the form reports a saved change.
                if (new ValueSaver(data, page.getSelectedRow()).run()) page.reload(true);
            }
        });
        MainWindow.button(AppSession.translate("Back up database..."), () -> {
            if (page.getSelectedRow() != null) page.executeCommand(page.getSelectedRow());
        });
        MainWindow.finishPage(item);
    }

    /** The session as the device classes page uses it. */
    static final class DeviceClasses extends Session2 {
        /** The row of the page that the device class form ({@link ValueSaver#run()}) opens on. */
        TObject chosen = new TObject();

        DeviceClasses(Session2 session) {
            super(session);
        }

        /** The device classes of the server, as {@link ClassListLoader} read them. */
        @Override
        public TResult loadEntries() throws DataException {
            return listItems(true);
        }

        /** Backs up the server's database to the device class. */
        @Override
        public TResult process(String deviceClass) throws DataException {
            // The device class name is put into a database backup command.
            return super.process("backup db devclass=" + deviceClass);
        }

        /** The chosen row of the page, whole, for the device class form ({@link FieldPanel}). */
        @Override
        public TObject loadObject(String deviceClass) throws DataException {
            // The name is ignored; the result is always taken from chosen, which the page has to
            // set before the form opens.
            return chosen.clone();
        }
    }
}

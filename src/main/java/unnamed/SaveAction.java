package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The server options page of a session; also saves one entry of a listener list.
 */
public class SaveAction {
    private static final String[] COLUMNS = { "OPTION_NAME", "OPTION_VALUE" };
    final Session2 data;
    private final TObject entry;

    public SaveAction(Session2 data) {
        // Wraps the session so that loadAll reads the server's options.
        this.data = new ServerOptions(data);
        entry = null;
    }

    /**
     * Uses the session as given, for saving the entry.
     */
    public SaveAction(TObject entry, Session2 data) {
        this.data = data;
        this.entry = entry;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ConnectionPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /**
     * Saves the entry in the session and gives back what the session answered.
     */
    public TResult enqueue() {
        try {
            // The answer is what the session sent back for the saved entry.
            return data.saveObject(entry);
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            // On an error the caller gets an empty result, never null.
            return new TResult();
        }
    }

    /** The session as the server options page reads it. */
    static final class ServerOptions extends Session2 {

        ServerOptions(Session2 session) {
            super(session);
        }

        /** The server's options, which {@link ValueUpdater} sets. */
        @Override
        public TResult loadAll() throws DataException {
            // The "options" result replaces what loadAll reads in the plain session.
            return loadResult("options");
        }
    }
}

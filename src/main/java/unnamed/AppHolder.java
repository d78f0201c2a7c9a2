package unnamed;

import java.util.Map;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

import app.AppLogger;
import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * The menus page of a session: the entries of its main menu and of its item menu, each a name
 * and the command it runs, as the session's settings keep them.
 */
public class AppHolder {
    private static final String[] COLUMNS = { "NAME", "COMMAND" };
    final Menus sessionRef;

    public AppHolder(Session2 session) throws DataException {
        sessionRef = new Menus(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        new MainMenuPage(this, MainWindow.tab(folder, "Main menu"), COLUMNS);
        new ItemMenuPage(this, MainWindow.tab(folder, "Item menu"), COLUMNS);
        MainWindow.finishPage(item);
    }

    /** The session as the menu pages use it. */
    static final class Menus extends Session2 {

        Menus(Session2 session) throws DataException {
            // Works on its own session built from the given one's record, not on the given
            // session.
            super(session.getRecord(true));
        }

        /** The node of that name; empty when it can't be read. */
        @Override
        public TObject findObject(String name) {
            // Logs a warning and returns an empty object instead of throwing, so menu pages keep
            // working when a node can't be read.
            try {
                return super.findObject(name);
            } catch (DataException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
                return new TObject();
            }
        }

        TResult loadMainMenuResult() throws DataException {
            return menu("MAINMENU");
        }

        TResult loadItemMenuResult() throws DataException {
            return menu("ITEMMENU");
        }

        /** The entries of the menu kept in the settings section, after connecting. */
        private TResult menu(String section) throws DataException {
            // Connects first, because the settings are read from the session.
            prepare();
            TResult rows = new TResult();
            // Each setting key becomes the entry's name and its value the command, in the order
            // getSettings gives them.
            for (Map.Entry<String, Fonts> entry : getSettings(section)) {
                rows.add(new TObject().put("NAME", entry.getKey()).put("COMMAND", entry.getValue().value));
            }
            return rows;
        }
    }
}

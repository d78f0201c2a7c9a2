package unnamed;

import app.AppConstants;
import app.results.AppSession;
import tobject.TObject;

/**
 * Edits a server of the servers page, or makes a new one, in the server list.
 */
class RowFilter extends ItemDialog {
    /** The fields of a server: those that Session2 and SyncService read, and its description. */
    static final String[] FIELDS = { "NAME", "TYPE", "ADDRESS", "PORT", "USER", "PASSWORD", "CLIENT", "DESCRIPTION" };

    RowFilter(TObject row) {
        // An empty row means a new server and gives the "New server" title; otherwise the title
        // names the server.
        super(row, AppConstants.ACCESSLIST, row.isEmpty() ? AppSession.translate("New server")
                : AppSession.translate("Server") + " " + row.get("NAME"), FIELDS);
    }

    /** Saves the server, then reads the server list again. */
    @Override
    boolean open() {
        boolean saved = super.open();
        // The list is read again only after a save, so a cancel leaves it untouched.
        if (saved) {
            ListContext2.reloadServers();
        }
        return saved;
    }
}

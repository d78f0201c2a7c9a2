package unnamed;

import app.Bootstrap;
import shop.BasePanel;
import shop.Messages;
import tobject.TObject;

/**
 * Makes the row chosen in a page the default of its kind: it is stored, marked as the default,
 * through the session when there is one, else in the local store.
 */
public class DefaultRowBuilder {
    private final Object source;
    private final BasePanel page;

    public DefaultRowBuilder(Object source, BasePanel page) {
        this.source = source;
        this.page = page;
    }

    /** True when the chosen row was stored as the default. */
    public boolean build() {
        TObject row = page.getSelectedRow();
        // With no chosen row, or an empty one, nothing is stored and false is returned.
        if (row == null || row.isEmpty()) {
            return false;
        }
        // The DEFAULT mark is put on the clone, not on the row chosen in the page.
        TObject stored = row.clone();
        stored.put("DEFAULT", "YES");
        try {
            // A session source stores through the server; any other source, null included, goes to
            // the local config store.
            if (source instanceof Session2 session) {
                session.saveObject(stored);
            } else {
                Bootstrap.config.store(stored);
            }
        } catch (DataException e) {
            // A failed store is reported by its message and counts as not stored.
            Messages.showError(e.getMessage());
            return false;
        }
        return true;
    }
}

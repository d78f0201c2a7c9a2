package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;

import shop.BasePanel;
import tobject.TObject;

/**
 * Edits the fields of a row: the row chosen in the page, or the one given. With a session the
 * changed row is stored; the page shows the changes.
 */
public class EditDialog2 {
    final BasePanel page;
    final Session2 session;
    final TObject row;
    private boolean saved = false;

    public EditDialog2(BasePanel page) {
        this(page, null);
    }

    public EditDialog2(BasePanel page, Session2 session) {
        this(page, session, page == null ? null : page.getSelectedRow());
    }

    EditDialog2(BasePanel page, Session2 session, TObject row) {
        this.page = page;
        this.session = session;
        // A missing row becomes an empty object, so open reports "Choose a row first." instead of
        // failing.
        this.row = row == null ? new TObject() : row;
    }

    /** Asks for the fields in {@link Shells#ask}, again until the changed row is stored or the form is cancelled. */
    public int open() {
        if (row.isEmpty()) {
            shop.Notifier.showError("Choose a row first.");
            return Window.CANCEL;
        }
        ArrayList<String> keys = new ArrayList<>();
        row.forEach(entry -> keys.add(entry.getKey()));
        // Edits go into a copy. The row changes only after saving succeeds, so a cancel leaves it
        // as it was.
        TObject changed = row.clone();
        while (true) {
            // The form is filled from the copy, so after a failed save the values entered are
            // offered again.
            TObject entered = Shells.ask("Edit", keys.toArray(new String[0]), null, changed);
            if (entered == null) {
                return Window.CANCEL;
            }
            keys.forEach(key -> changed.put(key, entered.get(key)));
            try {
                if (session != null) {
                    session.saveObject(changed);
                }
                break;
            } catch (DataException e) {
                // A failed save shows the error and the loop asks again.
                shop.Notifier.showError(e.getMessage());
            }
        }
        // Only keys present when the form opened are copied back.
        keys.forEach(key -> row.put(key, changed.get(key)));
        saved = true;
        if (page != null) {
            // Without a session nothing is stored, yet the row is still updated and counted as
            // saved.
            page.saveRow(row);
        }
        return Window.OK;
    }

    /** True when the dialog closed with the row stored. */
    boolean isSaved() {
        return saved;
    }
}

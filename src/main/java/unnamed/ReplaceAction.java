/*
 * Builds a page that lists the session's client schedules in a table, with a button that opens the
 * entry editor for the selected row.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.HashAlgorithm;
import shop.TablePanel;
import tobject.TResult;

/**
 * The page that edits an entry of a session: its client schedules, and for the chosen one the
 * {@link EntryEditorPanel}.
 */
public class ReplaceAction {
    private static final String[] COLUMNS = { "DOMAIN_NAME", "SCHEDULE_NAME", "ACTION", "STARTTIME", "DESCRIPTION" };
    final Session2 session;

    public ReplaceAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Starts empty so that a failed read still builds the page, showing the error and an empty
        // table.
        TResult schedules = new TResult();
        try {
            schedules = session.getRules(true);
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
        Composite body = MainWindow.layoutPage(item);
        BasePanel list = new TablePanel(body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT), schedules);
        MainWindow.button("Edit entry", () -> {
            // Without a selected row the button does nothing.
            if (list.getSelectedRow() != null) {
                new EntryEditorPanel(session, list.getSelectedRow()).open();
            }
        });
        MainWindow.finishPage(item);
    }
}

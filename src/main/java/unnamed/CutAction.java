package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that edits a record of a session.
 */
public class CutAction {
    final Session2 session;

    public CutAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each run of the action opens a new record editor for the session, with an empty second
        // argument.
        MainWindow.actionPage(item, session.getName(), "Edit record", () -> new RecordEditor(session, "").open());
    }
}

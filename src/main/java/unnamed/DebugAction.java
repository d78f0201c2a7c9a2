package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that edits an entry code of a session.
 */
public class DebugAction {
    final Session2 session;

    public DebugAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each run of the action opens a new entry editor for the session, with an empty second
        // argument.
        MainWindow.actionPage(item, session.getName(), "Entry", () -> new EntryEditorPage(session, "").open());
    }
}

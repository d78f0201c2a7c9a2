package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that removes records of a session.
 */
public class DeleteAction {
    final Session2 session;

    public DeleteAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each run of the action opens a new records editor for the session, with an empty second
        // argument.
        MainWindow.actionPage(item, session.getName(), "Edit records", () -> new EditorTabPage(session, "").open());
    }
}

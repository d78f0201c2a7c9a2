package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The options page of a session.
 */
public class UnlockAction {
    final Session2 session;

    public UnlockAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Builds a session's options page; its action opens a new OptionsPage on the session.
        MainWindow.actionPage(item, session.getName(), "Options", () -> new OptionsPage(session).open());
    }
}

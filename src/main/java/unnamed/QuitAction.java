package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.results.LogoutPage;

/**
 * The page that signs the user out of the program.
 */
public class QuitAction {
    final Session2 session;

    public QuitAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // Signing out happens only when the action runs; building the page signs nobody out.
        MainWindow.actionPage(item, session.getName(), "Sign out", () -> new LogoutPage().show());
    }
}

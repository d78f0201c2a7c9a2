/*
 * Builds a session's page: its name on one line and a button that opens its log dialog.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The log page of a session.
 */
public class LogAction {
    final Session2 session;

    public LogAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each click opens a new dialog; a DataException is shown as an error.
        MainWindow.actionPage(item, session.getName(), "Log", () -> new LogViewDialog(session, "").open());
    }
}

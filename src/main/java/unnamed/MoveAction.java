/*
 * Builds a session's page: its name on one line and a button that opens the report filter page.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The reports filter page of a session.
 */
public class MoveAction {
    final Session2 session;

    public MoveAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each click opens a new page; a DataException is shown as an error.
        MainWindow.actionPage(item, session.getName(), "Report filter", () -> new ReportFilterPage(session, "").open());
    }
}

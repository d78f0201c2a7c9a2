/*
 * Shows the session's filters as an action page under the session's name, whose action opens a new
 * FilterPage2 for it.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page of a session's filters.
 */
public class SelectAllAction {
    final Session2 session;

    public SelectAllAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Filters", () -> new FilterPage2(session).open());
    }
}

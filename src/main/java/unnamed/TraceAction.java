/*
 * Builds a session's form page; its action opens a new FormPanel on the session each time it runs.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The form page of a session.
 */
public class TraceAction {
    final Session2 session;

    public TraceAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Form", () -> new FormPanel(session).open());
    }
}

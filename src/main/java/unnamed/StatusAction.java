/*
 * Builds an action page titled with the session's name and "State"; its action opens a
 * SettingsDialog for the session.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The state page of a session's server.
 */
public class StatusAction {
    final Session2 session;

    public StatusAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "State", () -> new SettingsDialog(session).open());
    }
}

/*
 * Builds a session's page: its name on one line and a button that opens the profile settings
 * dialog.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The profile settings page of a session.
 */
public class LockAction {
    final Session2 session;

    public LockAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // A DataException from opening is shown as an error by the button.
        MainWindow.actionPage(item, session.getName(), "Profile settings", () -> new ProfileSettingsPage(session).open());
    }
}

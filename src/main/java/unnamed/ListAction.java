package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The server settings of a session, on their third tab.
 */
public class ListAction {
    final Session2 session;

    public ListAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // The 2 opens the settings dialog on its third tab.
        MainWindow.actionPage(item, session.getName(), "Settings", () -> new SettingsTab(session, 2).open());
    }
}

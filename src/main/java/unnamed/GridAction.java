package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The server settings of a session, on their second tab.
 */
public class GridAction {
    final Session2 session;

    /**
     * Tab index 1 is the second tab, as the class comment says; indexes count from 0.
     */
    public GridAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Settings", () -> new SettingsTab(session, 1).open());
    }
}

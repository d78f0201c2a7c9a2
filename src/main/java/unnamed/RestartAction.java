/*
 * Builds a page whose "Reconnect" action closes the session and connects it again.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that connects the session to its server again.
 */
public class RestartAction {
    final Session2 session;

    public RestartAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Reconnect", () -> {
            session.close();
            session.connect();
            // When connecting fails, only the session's name is shown as the error.
            if (!session.isConnected()) {
                shop.Notifier.showError(session.getName());
            }
        });
    }
}

/*
 * Builds a session's tagging page; its action opens a TabbedSettingsPage3 on the session's current
 * entry.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;

/**
 * The tagging settings page of a session.
 */
public class TagAction {
    final Session2 session;

    public TagAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), AppSession.translate("Tags"), () -> new TabbedSettingsPage3(session.getCurrent(), session).open());
    }
}

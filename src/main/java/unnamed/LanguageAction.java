/*
 * Makes a session's account page, whose button edits the session's user in AccountEditPage.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;

/**
 * The account page of a session, with its language.
 */
public class LanguageAction {
    final Session2 session;

    public LanguageAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // The user is read from the session's record each time the button is pressed.
        MainWindow.actionPage(item, session.getName(), AppSession.translate("Account"), () -> new AccountEditPage(session, "admin", session.getRecord(true).get("USER")).open());
    }
}

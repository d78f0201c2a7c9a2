package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The settings page of a session: edits the policy domain chosen on the page.
 */
public class ColumnAction {
    final Session2 session;

    public ColumnAction(Session2 session) {
        this.session = session;
    }

    /** Opens the editor on the domain, as its details page (ProfileEditPage) does. */
    public void createContents(Composite item) {
        // The domain names are read once, when the page is built; the message shows when the
        // button is used with none chosen.
        MainWindow.choicePage(item, session.getName(), "Settings", "Domain",
                session.list("domains").columnValues("DOMAIN_NAME"), "Please choose a domain first.",
                name -> new SettingsPage3(session, session.loadByTag(name)).openConfirmed());
    }
}

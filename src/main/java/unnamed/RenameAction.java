package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that renames a profile of the session: the profile of the policy domain chosen on the page.
 */
public class RenameAction {
    final SessionView view;

    public RenameAction(SessionView view) {
        this.view = view;
    }

    /** Opens the profile of the domain, as SettingsTabs' domain link did. */
    public void createContents(Composite item) throws DataException {
        // The workspace's domain names are the choices. The message shows when none is chosen, and
        // the chosen name opens its ProfileEditPage.
        MainWindow.choicePage(item, view.workspace.getName(), "Profile", "Domain",
                view.workspace.list("domains").columnValues("DOMAIN_NAME"), "Please choose a domain first.",
                name -> new ProfileEditPage(view.workspace, name).open());
    }
}

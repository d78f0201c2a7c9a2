package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.UiUtil;

/**
 * The page that renames a profile of the session: the profile of the policy domain chosen on the page.
 */
public class RenameAction {
    final SessionView view;
    ComboField domain;

    public RenameAction(SessionView view) {
        this.view = view;
    }

    public void createContents(Composite item) throws DataException {
        MainWindow.actionPage(item, view.workspace.getName(), "Profile", () -> open(domain.getValue()));
        domain = new ComboField(item, "Domain", view.workspace.list("domains").columnValues("DOMAIN_NAME"));
        item.layout(true, true);
    }

    /** Opens the profile of the domain, as SettingsTabs' domain link did. */
    private void open(String name) throws DataException {
        if (name.isEmpty()) {
            UiUtil.showError("Please choose a domain first.");
            return;
        }
        new ProfileEditPage(view.workspace, name).open();
    }
}

package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.UiUtil;

/**
 * The settings page of a session: edits the policy domain chosen on the page.
 */
public class ColumnAction {
    final Session2 session;
    ComboField domain;

    public ColumnAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Settings", () -> open(domain.getValue()));
        domain = new ComboField(item, "Domain", session.list("domains").columnValues("DOMAIN_NAME"));
        item.layout(true, true);
    }

    /** Opens the editor on the domain, as its details page (ProfileEditPage) does. */
    private void open(String name) throws DataException {
        if (name.isEmpty()) {
            UiUtil.showError("Please choose a domain first.");
            return;
        }
        new SettingsPage3(session, session.loadByTag(name)).openConfirmed();
    }
}

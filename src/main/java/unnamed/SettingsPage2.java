/*
 * Edits a policy domain's description and its backup and archive retention days, each field
 * starting from the domain's row. On OK all three values go to the server in one update, whether
 * they were changed or not.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField2;
import shop.Widgets;
import tobject.TObject;

/**
 * Edits the description and the retention periods of a policy domain and changes them on the server.
 */
class SettingsPage2 extends ResultDialog {

    private final Session2 store;
    private final TObject domain;
    private TextField2 description;
    private TextField2 backupDays;
    private TextField2 archiveDays;

    SettingsPage2(Session2 store, TObject domain) {
        super(store.getName());
        this.store = store;
        this.domain = domain;
        setDescription(domain.get("DOMAIN_NAME"));
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = Widgets.createGrid(area, 2);
        description = new TextField2(grid, "Description", domain.get("DESCRIPTION"), 255);
        backupDays = new TextField2(grid, "Backup retention (days)", domain.get("BACKRETENTION"), 5);
        backupDays.setDigitsOnly();
        archiveDays = new TextField2(grid, "Archive retention (days)", domain.get("ARCHRETENTION"), 5);
        archiveDays.setDigitsOnly();
    }

    @Override
    protected boolean validate() {
        try {
            // The domain name comes from the row, not from a field, so it cannot be changed here.
            // A DataException keeps the dialog open with its message as the error.
            new DetailHost.Service(store).updateDetail(domain.get("DOMAIN_NAME"), description.getValue(),
                    backupDays.getValue(), archiveDays.getValue());
            return true;
        } catch (DataException e) {
            setErrorMessage(e.getMessage());
            return false;
        }
    }
}

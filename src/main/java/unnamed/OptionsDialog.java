/*
 * Changes the access of the directory selected in a pool's directory table. The user is asked for
 * a new value, and only a changed value is sent to the store. The store's result is shown, then
 * the table reloads.
 */
package unnamed;

import shop.BasePanel;
import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Sets the access of the directory chosen in a pool's directory table (READWRITE, READONLY,
 * DESTROYED or UNAVAILABLE).
 */
class OptionsDialog {
    private final BasePanel panel;
    private final DetailTabHost.Store data;

    OptionsDialog(BasePanel panel, DetailTabHost.Store data) {
        this.panel = panel;
        this.data = data;
    }

    void show() {
        TObject directory = panel.getSelectedRow();
        if (directory == null) {
            return;
        }
        TObject values = Shells.ask("Access of " + directory.get("DIRECTORY"), new String[] { "ACCESS" },
                new String[] { "Access" }, directory);
        // A cancelled prompt gives null. A value that differs only in letter case counts as
        // unchanged, so nothing is sent.
        if (values == null || values.get("ACCESS").equalsIgnoreCase(directory.get("ACCESS"))) {
            return;
        }
        try {
            ResultDialog.showResult(data.updateAccess(directory.get("STGPOOL_NAME"), directory.get("DIRECTORY"),
                    values.get("ACCESS")));
            panel.reload(true);
        } catch (DataException e) {
            // On failure the error is shown and the table is not reloaded.
            Notifier.showError(e.getMessage());
        }
    }
}

package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import app.Bootstrap;
import shop.BasePanel;
import shop.MenuController;

/**
 * Asks before a step: confirms a stored record, or, on a panel of a session, opens the panel's
 * menu under the session's name.
 */
class ConfirmDialog {
    private final int recordId;
    private final BasePanel panel;
    private final Session2 client;

    /** Confirms the stored record of the ID. */
    ConfirmDialog(int recordId) {
        this.recordId = recordId;
        this.panel = null;
        this.client = null;
    }

    /** The menu of the panel of the session. */
    ConfirmDialog(BasePanel panel, Session2 client) {
        // -1 marks the menu case; open decides by panel, not by the ID.
        this.recordId = -1;
        this.panel = panel;
        this.client = client;
    }

    /** True when the step was taken. */
    boolean open() {
        // Opening the menu always counts as the step taken.
        if (panel != null) {
            new MenuController(panel, client.getName()).open();
            return true;
        }
        // Cancelling leaves the record unchanged.
        if (!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), "Confirm",
                "Confirm the record " + Bootstrap.config.resolve(recordId).get("NAME") + "?")) {
            return false;
        }
        Bootstrap.config.update(Long.valueOf(recordId), "CONFIRMED");
        return true;
    }
}

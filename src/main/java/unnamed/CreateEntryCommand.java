package unnamed;

import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Asks for the device of a drive and defines the path from the server to it.
 */
class CreateEntryCommand {
    private final AppContext2.PathStore store;
    private final String drive;

    CreateEntryCommand(AppContext2.PathStore store, String drive) {
        this.store = store;
        this.drive = drive;
    }

    void execute() {
        TObject values = Shells.ask("New path to " + drive, new String[] { "DEVICE" }, new String[] { "Device" }, new TObject());
        // Nothing is defined when the form is cancelled or the device is left empty.
        if (values == null || values.get("DEVICE").isEmpty()) {
            return;
        }
        try {
            // The server's answer is shown; on a failure only the error message is shown.
            ResultDialog.showResult(store.define(drive, values.get("DEVICE")));
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
        }
    }
}

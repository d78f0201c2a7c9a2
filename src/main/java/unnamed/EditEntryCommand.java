/*
 * Asks for a path's device and online state in a form prefilled from the path. It sends them to
 * the path store and shows the store's result; a store failure is shown as an error instead.
 */
package unnamed;

import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Asks for the new device and state of a drive's path and changes it.
 */
class EditEntryCommand {
    private final AppContext2.PathStore store;
    private final TObject path;

    EditEntryCommand(AppContext2.PathStore store, TObject path) {
        this.store = store;
        this.path = path;
    }

    void execute() {
        TObject values = Shells.ask("Path to " + path.get("DESTINATION_NAME"), new String[] { "DEVICE", "ONLINE" },
                new String[] { "Device", "Online (YES/NO)" }, path);
        if (values == null || values.get("DEVICE").isEmpty()) {
            return;
        }
        try {
            // An empty online answer is sent as YES.
            ResultDialog.showResult(store.update(path, values.get("DEVICE"), values.get("ONLINE").isEmpty() ? "YES" : values.get("ONLINE")));
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
        }
    }
}

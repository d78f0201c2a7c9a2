package unnamed;

import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Asks for a new directory of a directory storage pool and adds it to the pool.
 */
class CreateDialog {
    private final DetailTabHost.Store data;
    private final String pool;

    CreateDialog(DetailTabHost.Store data, String pool) {
        this.data = data;
        this.pool = pool;
    }

    /** Shows the form; true when the directory was added. */
    boolean execute() {
        TObject values = Shells.ask("New directory of " + pool, new String[] { "DIRECTORY" }, new String[] { "Directory" },
                new TObject());
        // A cancelled form (null) or an empty directory adds nothing and counts as not added.
        if (values == null || values.get("DIRECTORY").isEmpty()) {
            return false;
        }
        try {
            // The server's answer to the define is shown before success is reported.
            ResultDialog.showResult(data.defineDirectory(pool, values.get("DIRECTORY")));
            return true;
        } catch (DataException e) {
            // A failed define is reported by its message and counts as not added.
            Notifier.showError(e.getMessage());
            return false;
        }
    }
}

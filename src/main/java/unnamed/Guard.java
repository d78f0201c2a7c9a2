package unnamed;

import shop.Notifier;
import tobject.TObject;

/**
 * Reads the node selected in a {@link ToolbarPage} afresh from the server, in full, for its detail area.
 */
class Guard {

    private final Session2 store;
    private final ToolbarPage page;

    Guard(Session2 store, ToolbarPage page) {
        this.store = store;
        this.page = page;
    }

    /** The selected node as the server has it now; the row of the list when it can't be read. */
    TObject select() {
        TObject row = page.getSelectedRow();
        // With no selection an empty row comes back, never null.
        if (row == null) {
            return new TObject();
        }
        try {
            TObject node = store.loadByName("node", row.get("NODE_NAME"));
            // An empty read falls back to the list row. A read error is shown and also falls back
            // to it.
            return node.isEmpty() ? row : node;
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
            return row;
        }
    }
}

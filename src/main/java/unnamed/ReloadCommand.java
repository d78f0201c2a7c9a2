package unnamed;

import tobject.TObject;

/**
 * Reads the volumes of a {@link ResultsPanel2} again from the server.
 */
class ReloadCommand {
    final Session2 store;
    final ResultsPanel2 panel;

    ReloadCommand(Session2 store, ResultsPanel2 panel) {
        this.store = store;
        this.panel = panel;
    }

    /** @return the row selected after the reload, or an empty one */
    TObject execute() {
        // The store is refreshed before the panel reloads, so the panel shows the new volumes.
        store.refresh("volumes");
        panel.reload(true);
        TObject selected = panel.getSelectedRow();
        // Never returns null, so callers need no null check.
        return selected == null ? new TObject() : selected;
    }
}

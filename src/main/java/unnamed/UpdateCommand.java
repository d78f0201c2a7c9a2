package unnamed;

import tobject.TObject;

/**
 * Makes a volume readable and writable again, and reads it back from the server.
 */
class UpdateCommand {
    final Session2 store;
    final TObject volume;

    UpdateCommand(Session2 store, TObject volume) {
        this.store = store;
        this.volume = volume;
    }

    TObject execute() throws DataException {
        String name = volume.get("VOLUME_NAME");
        store.select("update volume " + name + " access=readwrite");
        // The volumes are refreshed before the read, so the returned volume shows its new access.
        store.refresh("volumes");
        return store.loadByName("volume", name);
    }
}

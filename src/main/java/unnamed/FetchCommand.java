package unnamed;

import tobject.TObject;

/**
 * Reads the details of a volume from the server.
 */
class FetchCommand {
    final Session2 store;
    final String volume;

    FetchCommand(Session2 store, String volume) {
        this.store = store;
        this.volume = volume;
    }

    TObject execute() throws DataException {
        // Looks the volume up by name; a DataException passes to the caller.
        return store.loadByName("volume", volume);
    }
}

package unnamed;

import tobject.TObject;

/**
 * Reads one object of a session by its name.
 */
class ResourceRequest {
    private final Session2 service;
    private final String name;

    ResourceRequest(Session2 service, String name) {
        this.service = service;
        this.name = name;
    }

    /**
     * A failed read goes to the caller as a DataException.
     */
    TObject execute() throws DataException {
        return service.loadObject(name);
    }
}

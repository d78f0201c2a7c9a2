package unnamed;

import java.util.logging.Level;

import app.AppLogger;
import tobject.TObject;

/**
 * Reads the details of an object of the objects page: the server's detailed form of the object of its
 * type and name.
 */
class ObjectQuery {
    private final Session2 repository;
    private final TObject object;

    ObjectQuery(Session2 repository, TObject object) {
        this.repository = repository;
        this.object = object;
    }

    /** The object's details; the row as it is when they can't be read. */
    TObject execute() {
        // Without a type and a name there is nothing to look up.
        if (object.isEmptyValue("TYPE") || object.isEmptyValue("NAME")) {
            return object;
        }
        try {
            // Type lower-cased for the lookup, e.g. "SERVER" becomes "server".
            TObject details = repository.loadByName(object.get("TYPE").toLowerCase(), object.get("NAME"));
            // An empty result keeps the row as it is.
            return details.isEmpty() ? object : details;
        } catch (DataException e) {
            // A failed read is only logged, under the session's name, so the page keeps the row.
            AppLogger.LOGGER_MAIN.write(Level.WARNING, repository.getName() + ": " + e.getMessage());
            return object;
        }
    }
}

package unnamed;

import java.time.LocalDateTime;
import java.util.logging.Level;

import app.AppLogger;
import app.Bootstrap;
import tobject.TObject;

/**
 * Stores an object of a query, tagged with the server and the time, in the local store; the
 * storing runs in the background.
 */
public class TagSaver {
    private final Session2 session;
    private final TObject object;

    public TagSaver(Session2 session, TObject object) {
        this.session = session;
        this.object = object;
    }

    /** The work that stores the tagged object. */
    public Runnable build() throws DataException {
        // Fails before any background work exists, so the caller can report a missing or empty
        // object.
        if (object == null || object.isEmpty()) {
            throw new DataException(session.getName(), "", "There is no object to save", "");
        }
        // Tags go on a clone, so the caller's object stays untagged; the time is fixed when the
        // work is built, not when it runs.
        TObject tagged = object.clone();
        tagged.put("SERVER", session.getName());
        tagged.put("TAGGED", LocalDateTime.now().format(Bootstrap.timeFormatter));
        return () -> {
            try {
                session.saveObject(tagged);
            } catch (DataException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, session.getName() + ": " + e.getMessage());
            }
        };
    }
}

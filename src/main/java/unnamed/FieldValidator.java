package unnamed;

import tobject.TObject;

/**
 * Checks that a node can be worked with on the server; with no node given, that the server
 * itself answers.
 */
public class FieldValidator {
    private final Session2 session;
    private final String node;

    public FieldValidator(Session2 session, String node) {
        this.session = session;
        // A null node counts as none, so validate checks the server.
        this.node = node == null ? "" : node;
    }

    public boolean validate() throws DataException {
        // Runs before either check.
        session.prepare();
        if (node.isEmpty()) {
            // With no node, the connection state alone decides.
            return session.isConnected();
        }
        TObject found = session.findObject(node);
        // A null record and an empty one both mean the node was not found.
        return found != null && !found.isEmpty();
    }
}

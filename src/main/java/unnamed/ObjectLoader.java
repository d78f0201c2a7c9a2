package unnamed;

/**
 * Lets a node replicate to the server of the definition: the user chooses the node, its replication
 * is enabled.
 */
class ObjectLoader {
    private final String server;
    private final Session2 backend;

    ObjectLoader(String server, Session2 backend) {
        this.server = server;
        this.backend = backend;
    }

    /** Shows the form; true when the node's replication was enabled. */
    boolean open() throws DataException {
        // Called before getItems is read for the form's node choices.
        backend.prepare();
        // Runs "update node <node> replstate=enabled" for the chosen node, then refreshes "nodes";
        // false when the form is left.
        return new ItemCreator.NodeForm(backend, "Replication to " + server, "The node that is to replicate to " + server,
                backend.getItems(), node -> "update node " + node + " replstate=enabled", "nodes").openDialog();
    }
}

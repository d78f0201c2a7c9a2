package unnamed;

import tobject.TResult;

/**
 * Associates a node with the schedule: the user chooses the node, the association is made in the
 * node's policy domain.
 */
class LinkTask {
    private final Session2 client;
    private final String schedule;

    LinkTask(Session2 client, String schedule) {
        this.client = client;
        this.schedule = schedule;
    }

    /** Shows the form; true when the node was associated. */
    boolean evaluate() throws DataException {
        // The node list is read once; the choices and the domain lookup in the command both use
        // it.
        TResult nodes = client.getItems(true);
        // The domain comes from the node's own row, so node N1 in domain D1 with schedule S gives
        // "define association D1 S N1".
        return new ItemCreator.NodeForm(client, "Schedule " + schedule, "The node to associate with the schedule",
                nodes.columnValues("NODE_NAME"), node -> "define association "
                + nodes.searchObj("NODE_NAME", node).get("DOMAIN_NAME") + " " + schedule + " " + node,
                "associations").openDialog();
    }
}

package unnamed;

import tobject.TObject;

/**
 * Puts a server into one of the server groups of the session, picked from a list.
 */
class ObjectFinder {
    /**
     * Column keys of the group list; GROUP_NAME is read back from the chosen row to build the
     * command.
     */
    private static final String[] COLUMNS = { "GROUP_NAME", "DESCRIPTION" };

    private final String server;
    private final Session2 session;

    ObjectFinder(String server, Session2 session) {
        this.server = server;
        this.session = session;
    }

    /** True when the server was put into a group. */
    boolean open() throws DataException {
        RecordLookup lookup = new RecordLookup("Server groups", session.loadResult("server_group"), COLUMNS);
        // Closing the list without a choice changes nothing.
        if (!lookup.open()) {
            return false;
        }
        TObject group = lookup.getSelected();
        // Sent as "define grpmember <group> <server>".
        session.select("define grpmember " + group.get("GROUP_NAME") + " " + server);
        // Refreshed so cached membership lists include the new member.
        session.refresh("groupmember");
        return true;
    }
}

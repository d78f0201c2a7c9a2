package unnamed;

import tobject.TResult;

/**
 * The node groups of a session's server and their members.
 */
class InfoDialog2 extends ResultHost {
    private final Session2 session;

    InfoDialog2(Session2 session) {
        super(session.getName() + " - Node groups", "NODEGROUP_NAME", "NODE_NAME", "NODEGROUP_DESC");
        this.session = session;
    }

    @Override
    protected TResult loadRows() throws DataException {
        // The rows must carry the three columns named in the constructor.
        return session.getFilters(true);
    }
}

package unnamed;

import java.util.ArrayList;

import tobject.TResult;

/**
 * The schedule associations of the dashboard ({@link CompositeOwner}); the flags choose whether the nodes,
 * the schedules and the domains are shown.
 */
class LinkDialog extends ResultHost {
    private final CompositeOwner owner;

    /**
     * The columns depend only on the three flags; the rows come from the owner's linkResults at
     * each load.
     */
    LinkDialog(CompositeOwner owner, boolean nodes, boolean schedules, boolean domains) {
        super("Associations", columns(nodes, schedules, domains));
        this.owner = owner;
    }

    /**
     * The order is always domain, schedule, node, whichever are shown: nodes and domains give
     * {"DOMAIN_NAME", "NODE_NAME"}. With no flag set the table has no columns.
     */
    private static String[] columns(boolean nodes, boolean schedules, boolean domains) {
        ArrayList<String> columns = new ArrayList<>();
        if (domains) {
            columns.add("DOMAIN_NAME");
        }
        if (schedules) {
            columns.add("SCHEDULE_NAME");
        }
        if (nodes) {
            columns.add("NODE_NAME");
        }
        return columns.toArray(new String[0]);
    }

    @Override
    protected TResult loadRows() {
        return owner.linkResults;
    }
}

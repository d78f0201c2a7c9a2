package unnamed;

import shop.BackgroundTask;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * Loads the rows of a page outside the UI thread: the figures of a {@link PropertyPage}, or, for the
 * occupancy trend ({@link SummaryTab}), the stored data of each node of a session and how much was backed
 * up in a period.
 */
class PageLoader extends BackgroundTask {

    /** Days of the periods of {@link shop.DateFormats#DATE_PATTERN}. */
    private static final int[] PERIOD_DAYS = { 1, 7, 30, 90 };

    private final PropertyPage page;
    private final Session2 source;

    /** Loads the figures of the page, then shows them. */
    PageLoader(PropertyPage page, Object data) {
        this.page = page;
        this.source = null;
    }

    /** Loads the occupancy trend of the session's nodes. */
    PageLoader(Session2 source) {
        this.page = null;
        this.source = source;
    }

    @Override
    protected void execute() {
        try {
            // A failed read leaves an empty result and shows the message as the task name.
            page.owner.fallbackResult = page.owner.data.fetch();
        } catch (DataException e) {
            page.owner.fallbackResult = new TResult();
            getMonitor().setTaskName(e.getMessage());
        }
    }

    @Override
    protected void finish() {
        // Runs after execute, so the page reloads from the new result.
        page.reload(true);
    }

    /** Asks whether to read the figures now; reading every node can take a while. */
    boolean confirm() {
        return Widgets.confirm("Read the stored data of every node of " + source.getName() + " now?");
    }

    /** The nodes' stored data and the amount backed up in the period (index into the periods), in MB. */
    TResult load(int period) throws DataException {
        // Out-of-range periods are clamped, e.g. -1 gives 1 day and 9 gives 90 days.
        int days = PERIOD_DAYS[Math.max(0, Math.min(period, PERIOD_DAYS.length - 1))];
        TResult nodes = source.query("select o.node_name, n.domain_name, sum(o.num_files) as NUM_FILES, "
                + "sum(o.logical_mb) as LOGICAL_MB from occupancy o, nodes n where o.node_name=n.node_name "
                + "group by o.node_name, n.domain_name");
        // Bytes divided by 1048576 give MB; the period's days are bound to "?".
        TResult changes = source.query(Session2.bind("select entity as NODE_NAME, sum(bytes)/1048576 as CHANGE_MB from summary "
                + "where activity='BACKUP' and start_time>=current_timestamp-? days group by entity", days));
        for (TObject node : nodes) {
            TObject change = changes.searchObj("NODE_NAME", node.get("NODE_NAME"));
            // A node with no backups in the period counts 0 MB changed.
            double changed = change.isEmpty() ? 0.0 : change.getDouble("CHANGE_MB");
            double stored = node.getDouble("LOGICAL_MB");
            node.put("CHANGE_MB", changed);
            // Change as a percent of stored data, rounded to one decimal: 25 MB of 400 MB gives
            // 6.25, shown as 6.3. No stored data gives 0 rather than dividing by zero.
            node.put("TREND", stored <= 0 ? 0.0 : Math.round(changed * 1000.0 / stored) / 10.0);
        }
        return nodes;
    }
}

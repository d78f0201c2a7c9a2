package unnamed;

import tobject.TResult;

/**
 * The activity log of the last day about the node of the records page.
 */
class ActionWindow {
    private static final String[] COLUMNS = { "DATE_TIME", "MSGNO", "MESSAGE" };

    private final TreeAction owner;

    ActionWindow(TreeAction owner) {
        this.owner = owner;
    }

    void open() {
        // With no rows on the page, the log is searched for an empty node name.
        String node = owner.currentResult.size() > 0 ? owner.currentResult.getRow(0).get("NODE_NAME") : "";
        try {
            // The window covers from yesterday up to today.
            TResult entries = owner.client.find(node, "today-1", "today");
            new RecordLookup("Activity of " + node, entries, COLUMNS).open();
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
    }
}

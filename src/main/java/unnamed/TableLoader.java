package unnamed;

import shop.BasePanel;

/**
 * Prepares the session a panel reads its rows from, so that its tables can be read.
 */
class TableLoader {
    private final BasePanel panel;
    private final Session2 session;

    TableLoader(BasePanel panel, Session2 session) {
        this.panel = panel;
        this.session = session;
    }

    /** Prepares the session; the panel waits meanwhile. */
    void load() {
        // Loading is set before preparing and cleared in finally, so a failed prepare never leaves
        // the panel waiting; the error is shown, not rethrown.
        panel.setLoading(true);
        try {
            session.prepare();
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        } finally {
            panel.setLoading(false);
        }
    }
}

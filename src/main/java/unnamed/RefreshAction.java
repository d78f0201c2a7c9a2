package unnamed;

import shop.BackgroundTask;
import shop.Messages;

/**
 * Connects the session of the volumes page ({@link ViewState}) in the background, then reads the volumes
 * afresh into its {@link ResultsPanel2}.
 */
class RefreshAction extends BackgroundTask {
    final ViewState state;
    final ResultsPanel2 panel;
    final Session2 store;
    private String error = null;

    RefreshAction(ViewState state, ResultsPanel2 panel, Session2 store) {
        this.state = state;
        this.panel = panel;
        this.store = store;
        super();
    }

    @Override
    protected void execute() {
        try {
            store.prepare();
            store.refresh("volumes");
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    @Override
    protected void finish() {
        if (error != null) {
            Messages.showError(error);
            return;
        }
        if (!panel.isDisposed()) {
            panel.reload(true);
        }
    }
}

package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import shop.Messages;

/**
 * Connects the session of a table panel in the background, then reads the panel's rows.
 */
class LoadTask extends BackgroundTask {
    final BasePanel panel;
    final Session2 source;
    private String error = null;

    LoadTask(BasePanel panel, Session2 source) {
        this.panel = panel;
        this.source = source;
        super();
    }

    @Override
    protected void execute() {
        try {
            source.prepare();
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

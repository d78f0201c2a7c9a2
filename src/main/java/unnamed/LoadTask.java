package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import shop.Messages;

/**
 * Connects the session of a table panel in the background, then reads the panel's rows. Subclasses
 * read more of the session first in {@link #read()}.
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
        // The session is prepared before read(), so subclasses read from a connected session. A
        // DataException from either ends the task.
        try {
            source.prepare();
            read();
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    /** Reads what the panel needs once the session is connected; nothing by default. */
    protected void read() throws DataException {
    }

    @Override
    protected void finish() {
        // An error shows its message and skips the reload, so the panel keeps its old rows.
        if (error != null) {
            Messages.showError(error);
            return;
        }
        // The panel may have been closed while the task ran; a disposed panel is not reloaded.
        if (!panel.isDisposed()) {
            panel.reload(true);
        }
    }
}

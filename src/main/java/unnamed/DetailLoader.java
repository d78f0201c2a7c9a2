/*
 * execute calls reloadDetails and keeps either the rows or the error message. finish then shows
 * the error or, if the panel still exists, sets the rows on it.
 */
package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import shop.Messages;
import tobject.TResult;

/**
 * Reads the policy domains afresh in the background and shows them in the panel once read.
 */
class DetailLoader extends BackgroundTask {
    private final BasePanel panel;
    private final DetailHost.Service service;
    private TResult rows;
    private String error = null;

    DetailLoader(BasePanel panel, DetailHost.Service service) {
        this.panel = panel;
        this.service = service;
    }

    @Override
    protected void execute() {
        try {
            rows = service.reloadDetails();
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
        // The panel may have been disposed while the read ran, so the rows are set only if it is
        // still there.
        if (rows != null && !panel.isDisposed()) {
            panel.setRows(rows);
        }
    }
}

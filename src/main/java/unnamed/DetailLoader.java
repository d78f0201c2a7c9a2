package unnamed;

import java.util.logging.Level;

import app.AppLogger;
import shop.BackgroundTask;
import shop.BasePanel;
import tobject.TResult;

/**
 * Reads the policy domains afresh in the background and shows them in the panel once read.
 */
class DetailLoader extends BackgroundTask {
    private final BasePanel panel;
    private final DetailHost.Service service;
    private TResult rows;

    DetailLoader(BasePanel panel, DetailHost.Service service) {
        this.panel = panel;
        this.service = service;
    }

    @Override
    protected void execute() {
        try {
            rows = service.reloadDetails();
        } catch (DataException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, service.getName() + ": " + e.getMessage());
        }
    }

    @Override
    protected void finish() {
        if (rows != null && !panel.isDisposed()) {
            panel.setRows(rows);
        }
    }
}

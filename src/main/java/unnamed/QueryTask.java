package unnamed;

import java.time.LocalDateTime;

import app.Bootstrap;
import shop.BackgroundTask;
import shop.Notifier;
import tobject.TResult;

/**
 * Reads the rows of the range of a {@link DateRangeFilterPanel} in the background, then shows the rows it read.
 */
class QueryTask extends BackgroundTask {

    private final DateRangeFilterPanel panel;
    private final Session2 session;
    private String error = "";
    private TResult rows;

    QueryTask(DateRangeFilterPanel panel, Session2 session) {
        this.panel = panel;
        this.session = session;
    }

    @Override
    protected void execute() {
        LocalDateTime from = panel.tabs.primaryConfig == null ? LocalDateTime.now().minusDays(1) : panel.tabs.primaryConfig.getStartDateTime();
        LocalDateTime to = panel.tabs.secondaryConfig == null ? LocalDateTime.now() : panel.tabs.secondaryConfig.getEndDateTime();
        try {
            rows = session.loadRange(from.format(Bootstrap.timeFormatter), to.format(Bootstrap.timeFormatter));
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    @Override
    protected void finish() {
        if (!error.isEmpty()) {
            Notifier.showError(error);
        }
        panel.setContent("", rows);
    }
}

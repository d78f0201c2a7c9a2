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
    /** The range, read from the pickers on the UI thread. */
    private final LocalDateTime from;
    private final LocalDateTime to;

    QueryTask(DateRangeFilterPanel panel, Session2 session) {
        this.panel = panel;
        this.session = session;
        // Read here on the UI thread, because execute runs in the background, where SWT widgets
        // may not be touched. With no picker, the range is the last day up to now.
        this.from = panel.tabs.primaryConfig == null ? LocalDateTime.now().minusDays(1) : panel.tabs.primaryConfig.getStartDateTime();
        this.to = panel.tabs.secondaryConfig == null ? LocalDateTime.now() : panel.tabs.secondaryConfig.getEndDateTime();
    }

    @Override
    protected void execute() {
        try {
            rows = session.loadRange(from.format(Bootstrap.timeFormatter), to.format(Bootstrap.timeFormatter));
        } catch (DataException e) {
            // The message is kept for finish, which shows it; rows stays null in that case.
            error = e.getMessage();
        }
    }

    @Override
    protected void finish() {
        if (!error.isEmpty()) {
            Notifier.showError(error);
        }
        // Runs after an error too, and then the panel gets null rows.
        panel.setContent("", rows);
    }
}

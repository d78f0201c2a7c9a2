package unnamed;

import java.util.function.Supplier;

import shop.BackgroundTask;
import shop.BasePanel;
import tobject.TResult;

/**
 * Reads the rows of the report list ({@link ReportPage2}) or the profile list ({@link ReportTabs3}) in the
 * background while the list is built, then shows them, as {@link BrowserLoader} does for the archive. The
 * reports are sent by {@link ReportScheduler}.
 */
class ReportLoader {

    private final BasePanel panel;
    private final Supplier<TResult> reader;

    ReportLoader(ReportPage2 page) {
        this.panel = page;
        this.reader = page::getResult;
    }

    ReportLoader(ReportTabs3 tabs) {
        this.panel = tabs;
        this.reader = tabs::getResult;
    }

    /** Reads and shows the rows; false when it was cancelled (the list then reads them itself). */
    boolean start() {
        // An array so that the background part can hand the rows on to finish.
        TResult[] rows = new TResult[1];
        return new BackgroundTask() {
            @Override
            protected void execute() {
                // Runs in the background, so it must not touch the widgets.
                rows[0] = reader.get();
            }

            @Override
            protected void finish() {
                // Nothing is shown when the read gave no rows or the list was closed in the
                // meantime.
                if (rows[0] != null && !panel.isDisposed()) {
                    panel.setContent("", rows[0]);
                }
            }
        }.start("Reading the reports");
    }

    void execute() {
        // The cancelled flag from start() is not used here.
        start();
    }
}

package unnamed;

import app.Bootstrap;
import shop.BackgroundTask;
import shop.func.MyShop;
import tobject.TResult;

/**
 * Reads the mails of the archive page in the background, then shows them: those sent in the days the
 * page's pickers give, or all of them.
 */
class BrowserLoader {
    private final BrowserPage page;

    BrowserLoader(BrowserPage page) {
        this.page = page;
    }

    /** Reads the mails of the chosen days. */
    void execute() {
        load(false);
    }

    /** Reads every mail the archive keeps, whatever days are chosen. */
    void executeAll() {
        load(true);
    }

    private void load(boolean all) {
        // A one-element array lets the anonymous task store its result, since a captured local
        // variable can't be reassigned.
        TResult[] rows = new TResult[1];
        // The dates are read here on the UI thread, before the task starts, because SWT widgets
        // can't be read from the background thread.
        String from = MyShop.formatDateTime(page.startPicker.getStartDateTime());
        String to = MyShop.formatDateTime(page.endPicker.getEndDateTime());
        new BackgroundTask() {
            @Override
            protected void execute() {
                rows[0] = all ? Bootstrap.config.getEntries(1, "", "\uffff") : page.getResult(from, to);
            }

            @Override
            protected void finish() {
                // A null result leaves the old rows. The page may also be closed while the read
                // runs.
                if (rows[0] != null && !page.isDisposed()) {
                    page.setRows(rows[0]);
                }
            }
        }.start("Reading the archive");
    }
}

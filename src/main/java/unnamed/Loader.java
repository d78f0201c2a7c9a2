package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import shop.UiSupport;

/**
 * Connects the session of the events page in the background, then reads and shows its rows.
 */
class Loader extends BackgroundTask {
    private final BasePanel page;
    private final Session2 source;
    private String error = null;

    Loader(BasePanel page, Session2 source) {
        this.page = page;
        this.source = source;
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
            UiSupport.showError(error);
            return;
        }
        if (!page.isDisposed()) {
            page.reload(true);
        }
    }
}

package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import shop.Notifier;

/**
 * Builds the view of a menu page: connects its session in the background, then shows the rows.
 */
class ViewBuilder extends BackgroundTask {
    private final BasePanel page;
    private final Session2 session;
    private String error = null;

    ViewBuilder(BasePanel page, Session2 session) {
        this.page = page;
        this.session = session;
    }

    void build() {
        start();
    }

    @Override
    protected void execute() {
        try {
            session.prepare();
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    @Override
    protected void finish() {
        if (error != null) {
            Notifier.showError(error);
            return;
        }
        if (!page.isDisposed()) {
            page.reload(true);
        }
    }
}

package unnamed;

import shop.BackgroundTask;
import shop.Dialogs;

/**
 * Reads the collocation groups of a session afresh in the background, then shows them in the page.
 */
class GroupLoader extends BackgroundTask {
    private final GroupTabPage page;
    private final Session2 service;
    private String error = null;

    GroupLoader(GroupTabPage page, Session2 service) {
        this.page = page;
        this.service = service;
    }

    @Override
    protected void execute() {
        try {
            service.prepare();
            service.refresh("collocgroup");
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    @Override
    protected void finish() {
        if (error != null) {
            Dialogs.showError(error);
            return;
        }
        if (!page.isDisposed()) {
            page.reload(true);
        }
    }
}

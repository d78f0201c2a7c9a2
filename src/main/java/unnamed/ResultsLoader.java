package unnamed;

import shop.BackgroundTask;
import tobject.TResult;

/**
 * Reads the rows of a {@link ResultTabPage} in the background, then shows them.
 */
class ResultsLoader extends BackgroundTask {
    final ResultsView view;
    final ResultTabPage page;
    private TResult rows;

    ResultsLoader(ResultsView view, ResultTabPage page) {
        this.view = view;
        this.page = page;
        super();
    }

    @Override
    protected void execute() {
        // This runs off the UI thread, so it must not touch widgets.
        rows = view.controller.loadResults();
    }

    @Override
    protected void finish() {
        // The page may have been closed while loading; a null answer leaves the page as it was.
        if (rows != null && !page.isDisposed()) {
            page.setContent("", rows);
        }
    }
}

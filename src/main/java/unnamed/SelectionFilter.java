package unnamed;

import shop.BackgroundTask;

/**
 * Reads the retention sets of the session afresh from the server, for the page that lists them.
 */
class SelectionFilter {
    private final Session2 client;
    private final ListPage page;

    SelectionFilter(Session2 client, ListPage page) {
        this.client = client;
        this.page = page;
    }

    BackgroundTask createTask() {
        return new BackgroundTask() {
            @Override
            protected void execute() {
                // Drops the cached retention set rows, so the reload in finish reads them from the
                // server.
                client.clearCache(ActionCodes.RETENTIONSET);
            }

            @Override
            protected void finish() {
                page.reload(true);
            }
        };
    }
}

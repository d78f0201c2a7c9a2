/*
 * Builds a background task that queries a retention set's contents by its RETSET_ID. Once done,
 * the task opens the rows in a lookup window titled with the set's name. The query runs in
 * execute, and its rows or error message are kept in the task's fields for finish.
 */
package unnamed;

import shop.BackgroundTask;
import tobject.TObject;
import tobject.TResult;

/**
 * Reads the contents of a retention set and shows them.
 */
class EntryFetcher {
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "HL_NAME", "LL_NAME", "OBJECT_TYPE", "INSERT_DATE" };

    private final Session2 client;
    private final TObject set;

    EntryFetcher(Session2 client, TObject set) {
        this.client = client;
        this.set = set;
    }

    BackgroundTask createTask() {
        return new BackgroundTask() {
            private TResult rows = new TResult();
            private String error = "";

            @Override
            protected void execute() {
                try {
                    rows = client.select("query retsetcontent " + set.get("RETSET_ID"));
                } catch (DataException e) {
                    error = e.getMessage();
                }
            }

            @Override
            protected void finish() {
                // A failed query shows only the error and opens no window.
                if (!error.isEmpty()) {
                    shop.Notifier.showError(error);
                    return;
                }
                new RecordLookup("Retention set " + set.get("RETSET_NAME"), rows, COLUMNS).open();
            }
        };
    }
}

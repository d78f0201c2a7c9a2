/*
 * Lays out a session's summary page with a RecordSummaryPanel over the activity columns, then
 * finishes the page once the panel exists.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The summary page of a session.
 */
public class UndoAction {
    /**
     * Activity, entity, start and end times, bytes and whether it succeeded.
     */
    private static final String[] COLUMNS = { "ACTIVITY", "ENTITY", "START_TIME", "END_TIME", "BYTES", "SUCCESSFUL" };
    final Session2 service;

    public UndoAction(Session2 service) {
        this.service = service;
    }

    public void createContents(Composite item) throws DataException {
        Composite body = MainWindow.layoutPage(item);
        new RecordSummaryPanel(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }
}

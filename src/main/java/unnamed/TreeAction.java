package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * The records page of a session: the file spaces of its default node, the one its last
 * registration kept (AbstractRecordBuilder.setDefault).
 */
public class TreeAction {
    /**
     * Row keys shown as the columns, in this order.
     */
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "STATE", "TYPE", "BACKUP_DATE", "LL_NAME" };
    final Session2 client;
    TResult currentResult = new TResult();

    public TreeAction(Session2 client) {
        this.client = client;
    }

    public void createContents(Composite item) throws DataException {
        Composite body = MainWindow.layoutPage(item);
        // The panel starts on NODE_NAME of the DEFAULTS settings; a failed read throws
        // DataException to the caller.
        new RecordListPanel(this, body, COLUMNS, client.getSettings("DEFAULTS").get("NODE_NAME"));
        MainWindow.finishPage(item);
    }
}

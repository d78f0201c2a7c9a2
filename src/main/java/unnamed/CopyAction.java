/*
 * Reads the session's rows into result, keeps a copy of them in shell, and hands both, through
 * this object, to a FilterPage3 laid out with the fixed columns. createContents runs refreshData
 * before it copies, so shell starts as the rows just read.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField2;
import tobject.TResult;

/**
 * The file spaces page of a session, with a combo to narrow them to one node.
 */
public class CopyAction {
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "FILESPACE_TYPE", "CAPACITY", "PCT_UTIL", "BACKUP_END" };
    final SessionView view;
    final Session2 context;
    ComboField2 comboField;
    TResult result = new TResult();
    TResult shell = new TResult();

    public CopyAction(SessionView view) {
        this.view = view;
        context = view.workspace;
    }

    public void createContents(Composite item) throws DataException {
        // If the read fails, the error is shown and result keeps its previous value, which is
        // empty at first, so the page is still built.
        refreshData();
        shell = result.clone();
        Composite body = MainWindow.layoutPage(item);
        new FilterPage3(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    void refreshData() {
        try {
            result = context.selectResults(true);
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
    }
}

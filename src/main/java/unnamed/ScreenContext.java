/*
 * Builds the database page as a ResultTable with nine columns on the page body. This object holds
 * a ScreenData made from the session for the table's use.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;

/**
 * The database page of a session: the server's database and its use ({@link ResultTable}).
 */
public class ScreenContext {
    private static final String[] COLUMNS = { "DATABASE_NAME", "TOT_FILE_SYSTEM_MB", "USED_DB_SPACE_MB", "FREE_SPACE_MB",
            "TOTAL_PAGES", "USED_PAGES", "FREE_PAGES", "BUFF_HIT_RATIO", "LAST_BACKUP_DATE" };

    final ScreenData data;

    public ScreenContext(Session2 session) {
        data = new ScreenData(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ResultTable(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}

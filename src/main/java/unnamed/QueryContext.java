package unnamed;

import java.time.LocalDateTime;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.HashAlgorithm;
import tobject.TObject;

/**
 * The activity log page of a session: the messages of the last day that contain the text
 * chosen in the page's combo.
 */
public class QueryContext {
    private static final String[] COLUMNS = { "DATE_TIME", "MSGNO", "SEVERITY", "ORIGINATOR", "MESSAGE" };
    final Session2 connection;
    /** The server's row. */
    final TObject item;
    LocalDateTime from;
    LocalDateTime to;
    String fileName;

    public QueryContext(Session2 session) {
        this.connection = session;
        this.item = session.getRecord(true);
        // The range ends at the current minute with seconds dropped and starts one day earlier, so
        // 14:37:52 gives 14:37 yesterday to 14:37 today.
        this.to = LocalDateTime.now().withSecond(0).withNano(0);
        this.from = to.minusDays(1);
        // The first of the program's file names, or empty when it has none.
        this.fileName = Bootstrap.fileNames.isEmpty() ? "" : Bootstrap.fileNames.get(0);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new QueryPanel2(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}

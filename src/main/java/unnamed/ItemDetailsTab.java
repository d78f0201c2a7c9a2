package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The occupancy page of a session: how many files and megabytes each file space of each node holds
 * in each storage pool.
 */
public class ItemDetailsTab {
    private static final String[] COLUMNS = { "NODE_NAME", "TYPE", "FILESPACE_NAME", "STGPOOL_NAME", "NUM_FILES", "PHYSICAL_MB",
            "LOGICAL_MB" };
    final Occupancy appData;

    public ItemDetailsTab(Session2 session) throws DataException {
        appData = new Occupancy(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new PropertyPanel(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /** The session as the occupancy page uses it. */
    static final class Occupancy extends Session2 {

        Occupancy(Session2 session) throws DataException {
            // Built from the session's record, which gives the page a Session2 of its own whose
            // loadAll reads the occupancy table.
            super(session.getRecord(true));
        }

        /** The occupancy rows of the server. */
        @Override
        public TResult loadAll() throws DataException {
            // The page's rows come from the occupancy table instead of the base session's rows.
            return loadResult("occupancy");
        }

        /** The settings the page is shown with. */
        TObject config() {
            // Passes getConfig on to the page.
            return getConfig();
        }
    }
}

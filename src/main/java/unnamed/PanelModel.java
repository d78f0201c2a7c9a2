package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField2;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The storage pools page of a session: the pools with their capacity and use, narrowed to the
 * device class chosen in the bar.
 */
public class PanelModel {
    /**
     * The columns of the list, in the order the page shows them.
     */
    private static final String[] COLUMNS = { "STGPOOL_NAME", "POOLTYPE", "DEVCLASS", "EST_CAPACITY_MB", "PCT_UTILIZED",
            "DESCRIPTION" };
    final Pools data;
    final TResult generalItems = new TResult();
    TResult fallbackResult = new TResult();
    ComboField2 filterFourth;

    public PanelModel(Session2 session) throws DataException {
        data = new Pools(session);
    }

    public void createContents(Composite item) throws DataException {
        // There is one choice per device class of the category table, and its value is the same as
        // its label.
        for (String devclass : data.getCategoryTable().distinctColumnValues("DEVCLASS_NAME")) {
            generalItems.addPair(devclass, devclass);
        }
        // The pools are read afresh before the panel is built, not taken from rows kept earlier.
        fallbackResult = data.fetch();
        Composite body = MainWindow.layoutPage(item);
        new PropertyPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /** The session as the storage pools page uses it. */
    static final class Pools extends Session2 {

        Pools(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /** The storage pools of the server, read afresh. */
        TResult fetch() throws DataException {
            // The refresh comes before the load. In the other order, the rows returned would be
            // the ones held before the refresh.
            refresh("stgpools");
            return loadResult("stgpools");
        }
    }
}

package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.HashAlgorithm;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

/**
 * The occupancy trend page of a session: for the period chosen, the stored data of each node and how much
 * it changed ({@link SummaryTab}).
 */
public class PageModel2 {
    private static final String[] COLUMNS = { "NODE_NAME", "NUM_FILES", "LOGICAL_MB", "CHANGE_MB", "TREND" };
    final Session2 session;
    final Host host;
    /**
     * Empty until the page loads rows for a period.
     */
    final TResult result = new TResult();
    ComboField periodCombo;
    ComboField2 dateField;
    CaptionedLabel primaryLabel;
    CaptionedLabel secondaryLabel;

    public PageModel2(Session2 session) {
        this.session = session;
        this.host = new Host(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new SummaryTab(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /** Where the page's rows come from and how a row is shown in full. */
    static class Host {
        /** The session the figures are read from. */
        final Session2 loadSource;
        /** The choices of the domain filter. */
        final TResult resultSource = new TResult();

        Host(Session2 session) {
            this.loadSource = session;
            // One filter choice per domain, its DOMAIN_NAME kept under NAME.
            for (TObject domain : session.list("domains")) {
                resultSource.add(new TObject().put("NAME", domain.get("DOMAIN_NAME")));
            }
        }

        /** Shows every value of the row. */
        void fill(Composite parent, TObject row) {
            // One field per value, labelled with the value's description.
            for (var entry : row) {
                new TextField(parent, row.getDescription(entry.getKey()), row.get(entry.getKey()));
            }
        }
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The file spaces page of a session: the file spaces of every node ({@link ResultsPanel}).
 */
public class PanelModel2 {
    /**
     * The columns of the list; DOMAIN_NAME is not a file space column but is taken from the file
     * space's node.
     */
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "FILESPACE_TYPE", "CAPACITY", "PCT_UTIL",
            "BACKUP_END", "DOMAIN_NAME" };

    final DataSource dataSource;
    CheckBoxField filterCheckBox;
    ComboField2 filterCombo;

    public PanelModel2(Session2 session) throws DataException {
        dataSource = new DataSource(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ResultsPanel(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT), new TResult());
        MainWindow.finishPage(item);
    }

    /** The nodes, each with its file spaces under FILESPACES, and the policy domains to filter them by. */
    static class DataSource {
        final ArrayList<String> records;
        final TResult items = new TResult();

        DataSource(Session2 session) throws DataException {
            // The policy domains, the choices of the page's filter.
            records = session.getSources();
            TResult spaces = session.loadResult("filespaces");
            for (TObject node : session.getItems(true)) {
                // A node's spaces are the ones whose NODE_NAME equals its own, with case ignored.
                // A node with no match gets an empty list, and a space with no NODE_NAME throws.
                TResult nodeSpaces = spaces.clone().filter(space -> space.get("NODE_NAME").equalsIgnoreCase(node.get("NODE_NAME")));
                items.add(node.clone().put("FILESPACES", nodeSpaces));
            }
        }

        /** Gives each file space of the node the node's domain and platform. */
        void annotate(TResult rows, TObject node) {
            // Every row gets the same two values, the node's, since a file space has no domain or
            // platform of its own.
            rows.addColumn("DOMAIN_NAME", node.get("DOMAIN_NAME"));
            rows.addColumn("PLATFORM_NAME", node.get("PLATFORM_NAME"));
        }
    }
}

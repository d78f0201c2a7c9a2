/*
 * Shows a session's server facts as a two-column table of descriptions and values. The table goes
 * either into a page given to createContents or into a ViewDialog opened by open. Both paths read
 * the same session; open turns a read failure into an error notice and a cancel code.
 */
package unnamed;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import tobject.Fonts;
import tobject.TObject;

/**
 * The facts of a session's server, as a page of the session's tree or in a dialog of their own.
 */
public class HelpDialog {
    final Session2 session;

    public HelpDialog(Session2 session) {
        this.session = session;
    }

    public HelpDialog(CompositeOwner owner) {
        this(owner.data);
    }

    public void createContents(Composite item) throws DataException {
        item.setLayout(new GridLayout(1, false));
        showFacts(item, session.getServerInfo());
        // Lays the page out again after the table is added, so it shows without waiting for a
        // resize.
        item.layout(true, true);
    }

    public int open() {
        try {
            return new ViewDialog(session).open();
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            return Window.CANCEL;
        }
    }

    /**
     * Shows the entries of the record as a table of names and values.
     */
    static void showFacts(Composite parent, TObject facts) {
        Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        new TableColumn(table, SWT.NONE).setWidth(220);
        new TableColumn(table, SWT.NONE).setWidth(360);
        // The columns are made first, so a null record still gives an empty table with its two
        // columns.
        if (facts == null) {
            return;
        }
        for (Map.Entry<String, Fonts> entry : facts) {
            TableItem row = new TableItem(table, SWT.NONE);
            // One row per entry: the description on the left, the value on the right.
            row.setText(0, facts.getDescription(entry.getKey()));
            row.setText(1, facts.get(entry.getKey()));
        }
    }
}

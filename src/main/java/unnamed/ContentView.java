package unnamed;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * The command console of a session: a command line and the table of the server's answer.
 */
public class ContentView {
    private final Session2 session;
    private Text command;
    private Table answer;

    public ContentView(Session2 session) {
        this.session = session;
    }

    public Composite create(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        command = new Text(composite, SWT.BORDER | SWT.SINGLE);
        command.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        command.setMessage("Command");
        // Enter in the command line (the default selection) runs the command; the listener is also
        // made Serializable.
        command.addListener(SWT.DefaultSelection, (Listener & Serializable) e -> run());
        answer = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
        answer.setLayoutData(new GridData(GridData.FILL_BOTH));
        answer.setHeaderVisible(true);
        answer.setLinesVisible(true);
        return composite;
    }

    private void run() {
        String text = command.getText().trim();
        // A blank or whitespace-only command is never sent.
        if (text.isEmpty()) {
            return;
        }
        try {
            // The command goes as the COMMAND value of a new object, with 20000 and null as the
            // other arguments of the call.
            fillTable(answer, session.call(new TObject().put("COMMAND", text), 20000, null));
        } catch (DataException e) {
            // On a failed call the table keeps the previous answer, and only the message is shown.
            shop.Notifier.showError(e.getMessage());
        }
    }

    /**
     * Shows the rows in the table, one column for each of the rows' keys.
     */
    static void fillTable(Table table, TResult rows) {
        fillTable(table, rows, ResultWindow.columnsOf(rows));
    }

    /** Shows the rows in the table, one column for each of the keys. */
    static void fillTable(Table table, TResult rows, String[] keys) {
        // Old items and columns are removed first, so that the table shows only the new answer and
        // its columns.
        table.removeAll();
        for (TableColumn column : table.getColumns()) {
            column.dispose();
        }
        for (String name : keys) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            // The header text is the first row's description of the key, not the key itself.
            column.setText(rows.first().getDescription(name));
            column.setWidth(120);
        }
        for (TObject row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(row);
            // Cell i holds the value of keys[i], matching the columns created above in the same
            // order.
            for (int i = 0; i < keys.length; i++) {
                item.setText(i, row.get(keys[i]));
            }
        }
    }

    /**
     * Adds a table item for each row, its values in the order of its keys, as many as the table has columns;
     * the row is the item's data.
     */
    public static void fillRows(Table table, TResult rows) {
        // Existing items are kept and the new rows are appended after them.
        for (TObject row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(row);
            int index = 0;
            for (Map.Entry<String, Fonts> entry : row) {
                // The values follow the row's own key order, not any column keys; values past the
                // table's column count are dropped.
                if (index == table.getColumnCount()) {
                    break;
                }
                item.setText(index++, row.get(entry.getKey()));
            }
        }
    }
}

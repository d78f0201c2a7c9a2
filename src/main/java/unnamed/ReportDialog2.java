/*
 * Groups activity log entries by message number into one row per message, holding how often it
 * occurred, its severity and the time and text of its latest occurrence. The entries come either
 * from an events page's state or from a query on the session run in the constructor, and the
 * grouping is done when the area is populated.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * The report of a session's activity log entries: how often each message came, with its severity and its
 * last text. It takes the entries an events page read, or those of the last day.
 */
class ReportDialog2 extends ResultDialog {

    private static final String[] HEADERS = { "Message", "Severity", "Count", "Last", "Text" };

    private final TResult entries;

    ReportDialog2(FormState state) {
        super(state.data.getName());
        this.entries = state.result;
        setDescription("Messages of the entries shown");
    }

    ReportDialog2(Session2 session) {
        super(session.getName());
        // The query runs when the dialog is constructed, not when it opens.
        this.entries = session.execute("select * from actlog where date_time>=current_timestamp-24 hours");
        setDescription("Messages of the last day");
    }

    @Override
    protected void populateArea(Composite area) {
        // A LinkedHashMap keeps the messages in the order of their first appearance in the
        // entries.
        LinkedHashMap<String, TObject> messages = new LinkedHashMap<>();
        for (TObject entry : entries) {
            // Example: entries A, B, A give A a count of 2 and B a count of 1, in the order A, B.
            TObject message = messages.computeIfAbsent(entry.get("MSGNO"), key -> new TObject().put("COUNT", 0));
            message.put("COUNT", message.getInt("COUNT") + 1);
            // Severity is overwritten by each entry, so it is that of the last entry of the
            // message.
            message.put("SEVERITY", entry.get("SEVERITY"));
            // Only an entry at least as late as the one kept replaces the time and text, so the
            // row shows its latest occurrence.
            if (entry.get("DATE_TIME").compareTo(message.get("DATE_TIME")) >= 0) {
                message.put("DATE_TIME", entry.get("DATE_TIME"));
                message.put("MESSAGE", entry.get("MESSAGE"));
            }
        }
        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 400;
        table.setLayoutData(data);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (String header : HEADERS) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(header);
            // The Text column is 420 wide and the others 110 each.
            column.setWidth(header.equals("Text") ? 420 : 110);
        }
        messages.forEach((number, message) -> {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[] { number, message.get("SEVERITY"), message.get("COUNT"),
                    message.get("DATE_TIME"), message.get("MESSAGE") });
        });
    }

    @Override
    protected boolean validate() {
        // The dialog is only a report, so there is nothing to check before it closes.
        return true;
    }
}

/*
 * Shows the session's closed entries as CSV text in a read-only, scrollable box of a result
 * dialog. populateArea reads the entries with getClosedEntries(true) and hands them to toCsv,
 * which writes one header of column keys and then one record per row in that key order. A failed
 * read shows an error message and leaves the box empty.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import shop.Messages;
import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * The activity summary of a session's server as comma separated text, to copy into a spreadsheet.
 */
class ExportDialog extends ResultDialog {
    private final Session2 session;

    ExportDialog(Session2 session) {
        super(session.getName() + " - Summary");
        this.session = session;
        setDescription(session.getName() + " - Summary");
        setWidth(900);
    }

    @Override
    protected void populateArea(Composite area) {
        Text text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 400;
        text.setLayoutData(data);
        try {
            text.setText(toCsv(session.getClosedEntries(true)));
        } catch (DataException e) {
            Messages.showError(e.getMessage());
        }
    }

    /** The rows as CSV, their keys as the header. */
    static String toCsv(TResult rows) {
        StringBuilder out = new StringBuilder();
        // No rows give an empty text, without even a header.
        if (rows.isEmpty2()) {
            return "";
        }
        String[] keys = ResultWindow.columnsOf(rows);
        try (CSVPrinter printer = new CSVPrinter(out, CSVFormat.DEFAULT)) {
            // The cast makes the keys separate fields of one record instead of a single array
            // value.
            printer.printRecord((Object[]) keys);
            for (TObject row : rows) {
                ArrayList<String> values = new ArrayList<>();
                // Values follow the header's key order, so each lands under its column; keys NAME,
                // STATUS and a row with n1 and OK give the line n1,OK.
                for (String key : keys) {
                    values.add(row.get(key));
                }
                printer.printRecord(values);
            }
        } catch (IOException e) {
            Messages.showError(e.getMessage());
        }
        return out.toString();
    }

    @Override
    protected boolean validate() {
        return true;
    }
}

package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import shop.Messages;
import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * A dialog that lists rows in a {@link SimpleTabPage}. The dialogs that show rows of a session extend it and
 * read their rows in {@link #loadRows()} right before the dialog opens.
 */
class ResultHost extends ResultDialog {

    /** The rows the page shows. */
    TResult result = new TResult();
    private final String[] columns;

    /**
     * @param title   the dialog's title
     * @param columns the columns shown; none shows a column for each key of the rows
     */
    ResultHost(String title, String... columns) {
        super(title);
        this.columns = columns;
        setDescription(title);
        setWidth(900);
    }

    /** Reads the rows to show. */
    protected TResult loadRows() throws DataException {
        // Gives back the rows as they are; subclasses read theirs from the session here.
        return result;
    }

    @Override
    public int open() {
        try {
            // Reading before super.open() means the page is built from rows that are already
            // loaded.
            TResult rows = loadRows();
            // A null answer counts as no rows, so populateArea never sees null.
            result = rows == null ? new TResult() : rows;
        } catch (DataException e) {
            Messages.showError(e.getMessage());
            // On a failed read the dialog never opens and the caller gets CANCEL.
            return CANCEL;
        }
        return super.open();
    }

    @Override
    protected void populateArea(Composite area) {
        String[] shown = columns;
        // With no columns given, the columns come from the keys of the loaded rows, so they exist
        // only after loadRows.
        if (shown.length == 0) {
            shown = ResultWindow.columnsOf(result);
        }
        new SimpleTabPage(this, area, shown, EnumSet.of(HashAlgorithm.NO_DETAILS));
    }

    @Override
    protected boolean validate() {
        return true;
    }

    /** The values of a row, one row each with the NAME and VALUE of the key. */
    static TResult asPairs(TObject row) {
        TResult pairs = new TResult();
        for (var entry : row) {
            // NAME holds the key's description, not the key itself.
            pairs.add(new TObject().put("NAME", row.getDescription(entry.getKey())).put("VALUE", row.get(entry.getKey())));
        }
        return pairs;
    }

    /** The rows in which some value is the given text. */
    static TResult withValue(TResult rows, String value) {
        TResult found = new TResult();
        for (TObject row : rows) {
            for (var entry : row) {
                // The match is on the whole value, ignoring case; "ab" does not match "abc".
                if (row.get(entry.getKey()).equalsIgnoreCase(value)) {
                    found.add(row);
                    // The break adds a row only once, even when several of its values match.
                    break;
                }
            }
        }
        return found;
    }
}

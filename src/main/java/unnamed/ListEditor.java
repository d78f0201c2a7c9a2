package unnamed;

import java.util.EnumSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * An editable list of filters on a page of its own: rows are added, changed (each in its
 * filter dialog) and removed with the tool items; the page reads them with {@link #getRows()}.
 */
class ListEditor extends BasePanel {
    final FilterPage2 page;
    final TResult rows;

    @SuppressWarnings("rawtypes")
    ListEditor(FilterPage2 page, Composite parent, String[] columns, EnumSet options) {
        // Set before super() so that an override the base constructor calls, such as getResult,
        // sees the page and the list rather than null.
        this.page = page;
        this.rows = new TResult();
        super(parent, columns, options);
    }

    @Override
    protected void initControls() {
        addEditToolItems();
    }

    @Override
    protected TResult getResult() {
        return rows;
    }

    /** A new row with the columns of the list, empty. */
    TObject newEntry() {
        // Every column starts as an empty string, so a new row has each key the list shows.
        TObject row = new TObject();
        for (String key : columns) {
            row.put(key, "");
        }
        return row;
    }

    @Override
    public void addObject() {
        TObject row = newEntry();
        // The row is added only when the dialog ends with OK; a cancelled row is dropped.
        if (new EditDialog2(this, null, row).open() == Window.OK) {
            addRow(row);
        }
    }

    /** Edits the filter of the row in the filter's own dialog. */
    @Override
    public void editObject(TObject row) {
        try {
            // A DataException from opening the filter dialog leaves the row unchanged and is shown
            // as an error.
            if (new ConfigurableFilterPanel(page.shell, row).open() == Window.OK) {
                saveRow(row);
            }
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
    }
}

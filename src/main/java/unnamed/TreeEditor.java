/*
 * Keeps a flat row list in which a new row goes straight after the chosen row's children and
 * records its parent's first-column value. Only the first column of child rows is indented.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * An editable tree of rows: a new row goes under the chosen one, whose first column it keeps
 * as its PARENT; children show indented under their parent.
 */
class TreeEditor extends ListEditor {
    private static final String PARENT = "PARENT";

    @SuppressWarnings("rawtypes")
    TreeEditor(FilterPage2 page, Composite parent, String[] columns, EnumSet options) {
        super(page, parent, columns, options);
    }

    @Override
    public void addObject() {
        TObject parent = getSelectedRow();
        TObject row = newEntry();
        // A cancelled dialog adds nothing.
        if (new EditDialog2(this, null, row).open() != Window.OK) {
            return;
        }
        // With no selection or no columns, the row is added without a PARENT.
        if (parent == null || columns.length == 0) {
            addRow(row);
            return;
        }
        row.put(PARENT, parent.get(columns[0]));
        ArrayList<TObject> ordered = new ArrayList<>();
        rows.forEach(ordered::add);
        int index = ordered.indexOf(parent) + 1;
        // Skips the consecutive siblings that follow the parent. For rows A, A1 and A2 (both with
        // PARENT "A"), then B, choosing A starts at index 1 and stops at 3, so the new row goes
        // between A2 and B.
        while (index < ordered.size() && ordered.get(index).get(PARENT).equals(row.get(PARENT))) {
            index++;
        }
        ordered.add(index, row);
        // The row store is rebuilt from the reordered list, and refresh() then shows the new
        // order.
        rows.clearRows();
        ordered.forEach(rows::add);
        refresh();
    }

    @Override
    public String getColumnText(TObject row, String column) {
        String text = super.getColumnText(row, column);
        // Any non-empty PARENT gives the same four-space indent, whatever the depth.
        if (columns.length > 0 && column.equals(columns[0]) && !row.isEmptyValue(PARENT)) {
            return "    " + text;
        }
        return text;
    }
}

/*
 * Lists each key of the selected record of a report dialog as a field in a two-column grid,
 * labelled by the record's description of that key.
 */
package unnamed;


import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField;
import shop.Widgets;
import tobject.TObject;

/**
 * Shows every value of the record selected in a {@link ReportDialog}.
 */
class ReportItemDialog extends ResultDialog {

    private final TObject record;

    ReportItemDialog(ReportDialog owner) {
        super("Record");
        TObject selected = owner.getSelectedRow();
        // With no selected row an empty record is used, so the dialog opens with no fields.
        this.record = selected == null ? new TObject() : selected;
        setDescription(record.get("NAME"));
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = Widgets.createGrid(area, 2);
        for (var entry : record) {
            new TextField(grid, record.getDescription(entry.getKey()), record.get(entry.getKey()));
        }
    }

    @Override
    protected boolean validate() {
        // Nothing is edited here, so closing is always allowed.
        return true;
    }
}

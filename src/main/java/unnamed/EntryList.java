/*
 * Keeps a schedule's file specifications as rows of the base panel: add asks for one in a dialog
 * and appends it under the first column, and getResult returns the rows already held.
 */
package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

/**
 * The objects of a schedule: one file specification a row, added and removed with the tool bar.
 */
class EntryList extends shop.BasePanel {
    final EntryEditorPage page;

    EntryList(EntryEditorPage page, Composite parent, String[] columns) {
        this.page = page;
        super(parent, columns);
    }

    @Override
    protected void setup() {
        addStandardItems(10);
    }

    @Override
    protected TResult getResult() {
        return getRows();
    }

    @Override
    public void add() {
        InputDialog dialog = new InputDialog(Shells.current(), "Objects", "File specification", "", null);
        // Cancel or a blank entry adds nothing; " a.txt " is stored as "a.txt".
        if (dialog.open() != Window.OK || dialog.getValue().trim().isEmpty()) {
            return;
        }
        addRow(new TObject().put(columns[0], dialog.getValue().trim()));
    }
}

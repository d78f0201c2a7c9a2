/*
 * Lets the user choose one row, in one of two ways fixed at construction. The no-argument form
 * opens a RowFilter on an empty record and keeps the values it returns. The list form shows the
 * rows in a modal Picker dialog and keeps the row that was selected when OK was pressed. Callers
 * call open first and then read getSelected.
 */
package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import shop.BasePanel;
import shop.ViewHost;
import tobject.TObject;
import tobject.TResult;

/**
 * Picks one row of a list. Made without arguments, it is the servers page's form for a new server
 * ({@link RowFilter}), which adds it to the server list.
 */
class RecordLookup {
    private final String title;
    private final TResult rows;
    private final String[] columns;
    private final boolean addServer;
    /**
     * Starts empty. The picker replaces it only when OK is pressed, so after a cancel it keeps its
     * earlier value.
     */
    private TObject selected = new TObject();

    RecordLookup() {
        this("New server", new TResult(), RowFilter.FIELDS, true);
    }

    RecordLookup(String title, TResult rows, String[] columns) {
        this(title, rows, columns, false);
    }

    private RecordLookup(String title, TResult rows, String[] columns, boolean addServer) {
        this.title = title;
        this.rows = rows;
        this.columns = columns;
        this.addServer = addServer;
    }

    /** Shows the list (or the form); true when a row was picked (or the server saved). */
    boolean open() {
        if (addServer) {
            RowFilter form = new RowFilter(new TObject());
            boolean saved = form.open();
            // The form's values are taken even when the form was not saved, so the return value,
            // not getSelected, tells whether a server was added.
            selected = form.getValues();
            return saved;
        }
        Picker picker = new Picker();
        // Pressing OK with no row chosen counts as no pick, because okPressed then stores an empty
        // record, which isEmpty catches.
        if (picker.open() != Window.OK || selected.isEmpty()) {
            return false;
        }
        return true;
    }

    /** The row picked. */
    TObject getSelected() {
        return selected;
    }

    private final class Picker extends Dialog {
        private static final long serialVersionUID = 1L;
        private BasePanel list;

        Picker() {
            // The dialog is parented to the active shell of the current display, so open must be
            // called on the UI thread.
            super(Display.getCurrent().getActiveShell());
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        @Override
        protected Point getInitialSize() {
            return new Point(600, 400);
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            area.setLayout(new GridLayout(1, false));
            list = new ViewHost(rows).createSelectPanel(area, columns);
            return area;
        }

        @Override
        protected void okPressed() {
            TObject row = list.getSelectedRow();
            // The selection is stored before super.okPressed closes the dialog, while the list can
            // still be read.
            selected = row == null ? new TObject() : row.clone();
            super.okPressed();
        }
    }
}

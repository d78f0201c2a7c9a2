package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.AppConstants;
import app.Bootstrap;
import shop.BasePanel;
import shop.ViewHost;
import tobject.TObject;
import tobject.TResult;

/**
 * Picks one row of a list. Made without arguments, it picks one of the configured servers that
 * the servers page does not list yet, and adds it there.
 */
class RecordLookup {
    private static final String[] SERVER_COLUMNS = { "NAME", "ADDRESS", "DESCRIPTION" };

    private final String title;
    private final TResult rows;
    private final String[] columns;
    private final boolean addServer;
    private TObject selected = new TObject();

    RecordLookup() {
        this("Add server", missingServers(), SERVER_COLUMNS, true);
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

    /** The configured servers that the servers page does not list. */
    private static TResult missingServers() {
        TResult listed = Bootstrap.config.getVolumeRows();
        TResult servers = Bootstrap.pendingTable.clone();
        servers.removeIf(server -> listed.containsValue("NAME", server.get("NAME")));
        return servers;
    }

    /** Shows the list; true when a row was picked. */
    boolean open() {
        Picker picker = new Picker();
        if (picker.open() != Window.OK || selected.isEmpty()) {
            return false;
        }
        if (addServer) {
            TObject server = selected.clone().remove("ID");
            server.put("ID", Long.valueOf(Bootstrap.config.save(AppConstants.VOLUME, server)));
            selected = server;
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
            selected = row == null ? new TObject() : row.clone();
            super.okPressed();
        }
    }
}

package unnamed;

import java.util.logging.Level;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.AppLogger;
import app.Bootstrap;
import rest.RestVMware;
import shop.Notifier;
import tobject.TObject;
import tobject.TResult;

/**
 * Asks for one of the configured vCenters and signs on to it; the connection is the source
 * the following dialogs browse.
 */
class SourceDialog {
    private static final int TYPE_VMWARE = 3;

    private final Shell shell;
    /** The vCenter signed on to; null until the dialog was confirmed. */
    RestVMware source;

    SourceDialog(Shell shell) {
        this.shell = shell;
    }

    /** Shows the choice; true when a vCenter was chosen and signed on to. */
    boolean open() {
        TResult servers = Bootstrap.config.getVolumeRows().filter(row -> row.getInt("TYPE") == TYPE_VMWARE);
        if (servers.hasNoRows()) {
            Notifier.showError("No vCenter is configured.");
            return false;
        }
        int[] chosen = { 0 };
        Dialog dialog = new Dialog(shell) {
            private static final long serialVersionUID = 1L;
            private Combo combo;

            @Override
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                newShell.setText("vCenter");
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                area.setLayout(new GridLayout(2, false));
                new Label(area, SWT.NONE).setText("vCenter");
                combo = new Combo(area, SWT.READ_ONLY);
                combo.setLayoutData(new GridData(260, SWT.DEFAULT));
                for (TObject server : servers) {
                    combo.add(server.get("ADDRESS"));
                }
                combo.select(0);
                return area;
            }

            @Override
            protected void okPressed() {
                chosen[0] = combo.getSelectionIndex();
                super.okPressed();
            }
        };
        if (dialog.open() != Window.OK || chosen[0] < 0) {
            return false;
        }
        TObject server = servers.getRow(chosen[0]);
        try {
            RestVMware client = new RestVMware(server.get("ADDRESS"), server.get("USERNAME"), server.get("PASSWORD"));
            if (!client.getSessionID()) {
                Notifier.showError("The sign-on to " + server.get("ADDRESS") + " failed.");
                return false;
            }
            source = client;
            return true;
        } catch (Exception e) {
            AppLogger.LOGGER_REST.write(Level.WARNING, "VMware sign-on to " + server.get("ADDRESS") + ": " + e.getMessage());
            Notifier.showError(e.getMessage());
            return false;
        }
    }
}

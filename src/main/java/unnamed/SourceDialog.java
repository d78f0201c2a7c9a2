package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.SyncService;
import rest.RestVMware;
import shop.Notifier;
import shop.ResultDialog;
import shop.SwtUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * Asks for one of the configured vCenters and signs on to it; the connection is the source
 * the following dialogs browse.
 */
class SourceDialog {
    private final Shell shell;
    /** The vCenter signed on to; null until the dialog was confirmed. */
    RestVMware source;

    SourceDialog(Shell shell) {
        this.shell = shell;
    }

    /** Shows the choice; true when a vCenter was chosen and signed on to. */
    boolean open() {
        // With no vCenter configured no dialog opens and open returns false.
        TResult servers = SyncService.vCenters();
        if (servers.hasNoRows()) {
            Notifier.showError("No vCenter is configured.");
            return false;
        }
        new Chooser(servers).open();
        return source != null;
    }

    /** The configured vCenters in a combo; OK signs on to the chosen one. */
    private final class Chooser extends ResultDialog {
        private final TResult servers;
        private Combo combo;

        Chooser(TResult servers) {
            super("vCenter");
            this.servers = servers;
            setParentShell(shell);
        }

        @Override
        protected void populateArea(Composite area) {
            Composite grid = SwtUtil.createGrid(area, 2);
            new Label(grid, SWT.NONE).setText("vCenter");
            combo = new Combo(grid, SWT.READ_ONLY);
            combo.setLayoutData(new GridData(260, SWT.DEFAULT));
            for (TObject server : servers) {
                combo.add(server.get("ADDRESS"));
            }
            // The list has at least one row, since open checks this, so there is always a
            // selection.
            combo.select(0);
        }

        @Override
        protected boolean validate() {
            // The combo items were added in row order, so the selection index is the row index.
            TObject server = servers.getRow(combo.getSelectionIndex());
            // source stays null when the sign-on fails, and the dialog stays open with the error.
            source = SyncService.signOn(server);
            if (source == null) {
                setErrorMessage("The sign-on to " + server.get("ADDRESS") + " failed.");
            }
            return source != null;
        }
    }
}

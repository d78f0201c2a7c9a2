/*
 * Checks access to a server's dashboard and loads its data while the progress dialog runs. runTask
 * counts three steps: the access check, loadData and loadState. It stops at the first failure and
 * keeps the message in error. openDialog shows that message once the dialog has run and then
 * returns false.
 */
package unnamed;

import org.eclipse.swt.widgets.Shell;

import shop.Messages;
import shop.ProgressDialog;

/**
 * Checks that the administrator may see the dashboard of a server ({@link CompositeOwner}) and reads its
 * figures while it shows the progress.
 */
class AccessCheck extends ProgressDialog {
    private final CompositeOwner owner;
    /**
     * Written only by runTask on failure; null means every step succeeded.
     */
    private volatile String error = null;

    AccessCheck(CompositeOwner owner, Shell shell, String subtitle) {
        super(owner.data.getName(), subtitle);
        this.owner = owner;
    }

    @Override
    protected void runTask() {
        setTotal(3);
        // A failed check returns before any advance, so the progress never moves.
        if (!owner.data.checkAccess()) {
            error = owner.data.getName() + ": no access";
            return;
        }
        advance(owner.data.getName());
        try {
            owner.loadData();
            advance(owner.data.getName());
            owner.loadState();
            advance(owner.data.getName());
        } catch (DataException e) {
            error = e.getMessage();
        }
    }

    @Override
    public boolean openDialog() {
        boolean done = super.openDialog();
        // The error is shown after the progress dialog has closed, so the message does not appear
        // over it.
        if (error != null) {
            Messages.showError(error);
            return false;
        }
        return done;
    }
}

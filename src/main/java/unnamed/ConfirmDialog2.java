package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Asks, then locks a node of a session, so that it can't sign in until it is unlocked.
 */
class ConfirmDialog2 {
    private final Session2 client;
    private final String node;
    private final String question;

    ConfirmDialog2(Session2 client, String node, String question) {
        this.client = client;
        this.node = node;
        this.question = question;
    }

    /** True when the node was locked. */
    boolean run() throws DataException {
        // The question is followed by the node's name; the dialog's title is the session's name.
        if (!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), client.getName(), question + " " + node)) {
            return false;
        }
        client.select("lock node " + node);
        // The node list is refreshed so the pages show the lock.
        client.refresh("nodes");
        return true;
    }
}

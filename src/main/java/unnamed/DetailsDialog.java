/*
 * Builds a dialog for one session, named after it, with two tabs. The status tab lists each value
 * of the server info as a labelled text field. The domains tab holds a ResultTabPage2 with the
 * fixed columns. The constructor opens a Connection of its own from the session's record and keeps
 * it in view, and the status tab reads through that connection, not through the given session.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.results.AppSession;
import shop.HashAlgorithm;
import shop.Messages;
import shop.ResultDialog;
import shop.TextField;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * The details of a session's server in a dialog: its status, and its policy domains ({@link ResultTabPage2}).
 */
class DetailsDialog extends ResultDialog {
    private static final String[] COLUMNS = { "DOMAIN_NAME", "SET_LAST_ACTIVATED", "ACTIVATE_DATE", "DEFMGMTCLASS",
            "NUM_NODES", "DESCRIPTION" };

    final View view;

    DetailsDialog(Session2 session) throws DataException {
        super(session.getName());
        setDescription(session.getName());
        setWidth(900);
        // Opening the Connection can throw DataException, which the constructor passes on, so no
        // dialog is made when the session cannot be opened.
        view = new View(new Connection(session));
    }

    @Override
    protected void populateArea(Composite area) {
        TabFolder folder = new TabFolder(area, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        TabItem statusTab = new TabItem(folder, SWT.NONE);
        statusTab.setText(AppSession.translate("Status"));
        Composite status = UiUtil.createGrid(folder, 2);
        // A failed read shows the error and leaves the status tab empty; the domains tab is still
        // built after it.
        try {
            TObject info = view.connection.getServerInfo();
            for (var entry : info) {
                new TextField(status, info.getDescription(entry.getKey()), info.get(entry.getKey()));
            }
        } catch (DataException e) {
            Messages.showError(e.getMessage());
        }
        statusTab.setControl(status);
        TabItem domainsTab = new TabItem(folder, SWT.NONE);
        domainsTab.setText(AppSession.translate("Domains"));
        Composite domains = UiUtil.createGrid(folder, 1);
        new ResultTabPage2(this, domains, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        domainsTab.setControl(domains);
    }

    @Override
    protected boolean validate() {
        return true;
    }

    /** Where the dialog's rows come from. */
    static class View {
        final Connection connection;

        View(Connection connection) {
            this.connection = connection;
        }
    }

    /** A session of its own on the server, that reads the policy domains afresh. */
    static class Connection extends Session2 {

        Connection(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        TResult loadResults() throws DataException {
            // The argument false means a fresh read, as in DetailHost.Service, where true gives
            // the rows as read last and false reads them afresh.
            return loadResult(false);
        }
    }
}

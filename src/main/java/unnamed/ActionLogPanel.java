package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

import tobject.TObject;

/**
 * The tab with the activity log of a session's server.
 */
class ActionLogPanel extends BaseTab {
    private static final String COMMAND = "QUERY ACTLOG";
    private final Session2 session;

    ActionLogPanel(CTabFolder folder, Session2 session) {
        super(folder, TabKind.ACTLOG, session.getName());
        this.session = session;
        setShowClose(true);
    }

    void show() {
        content = new Composite(getParent(), SWT.NONE);
        content.setLayout(new GridLayout(1, false));
        Table table = new Table(content, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        try {
            ContentView.fillTable(table, session.call(new TObject().put("COMMAND", COMMAND), 20000, null));
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
        setControl(content);
    }
}

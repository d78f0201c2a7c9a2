package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

import shop.DateFormats;
import tobject.TObject;
import tobject.TResult;

/**
 * The sessions that a server has open, on a connection of its own that ends with the panel.
 */
public class SessionPanel {
    private static final String COMMAND = "QUERY SESSION";
    final Session2 session;

    public SessionPanel(Integer serverId) throws DataException {
        session = new Session2(DateFormats.bindValue(serverId));
    }

    public Composite build(Composite parent) throws DataException {
        session.connect();
        TResult sessions = session.call(new TObject().put("COMMAND", COMMAND), 20000, null);
        SessionComposite composite = new SessionComposite(this, parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        ContentView.fillTable(table, sessions);
        return composite;
    }
}

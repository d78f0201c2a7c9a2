package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import shop.DateFormats;

/**
 * The sessions that a server has open ({@link ResultsView}), on a connection of its own that ends
 * with the panel.
 */
public class SessionPanel {
    final Session2 session;

    public SessionPanel(Integer serverId) throws DataException {
        // Only the session is made here; it connects in build, so an unbuilt panel never connects.
        session = new Session2(DateFormats.bindValue(serverId));
    }

    public Composite build(Composite parent) throws DataException {
        // A failed connect throws before any widget is created.
        session.connect();
        SessionComposite composite = new SessionComposite(this, parent, SWT.NONE);
        new ResultsView(session).createContents(composite);
        return composite;
    }
}

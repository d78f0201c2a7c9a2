package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The alerts node of a session's tree.
 */
public class FilterAction {
    final Session2 session;

    public FilterAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // Each build makes a new alerts page for the session.
        new FilterTab(session).createContents(item);
    }
}

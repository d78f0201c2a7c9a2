package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The links node of a session's tree: its rules, their members and its retention sets.
 */
public class LinkAction {
    final Session2 session;

    /**
     * Opens the rules page of FindAction in the item; this class only hands over the session.
     */
    public LinkAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        new FindAction(session).createContents(item);
    }
}

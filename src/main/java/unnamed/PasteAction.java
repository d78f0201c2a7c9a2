/*
 * Builds an action page, titled with the session's name, whose "Add records" action opens a record
 * edit page on this session, starting from an empty list.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that adds records to a session.
 */
public class PasteAction {
    final Session2 session;

    public PasteAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        MainWindow.actionPage(item, session.getName(), "Add records", () -> new RecordEditPage(session, new ArrayList<>()).open());
    }
}

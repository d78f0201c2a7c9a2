package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * The page that edits an entry of a session.
 */
public class ReplaceAction {
    final Session2 session;

    public ReplaceAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Edit entry", () -> new EntryEditorPanel(session, new TObject()).open());
    }
}

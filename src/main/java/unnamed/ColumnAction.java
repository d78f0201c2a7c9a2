package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * The settings page of a session.
 */
public class ColumnAction {
    final Session2 session;

    public ColumnAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Settings", () -> new SettingsPage3(session, new TObject()).openConfirmed());
    }
}

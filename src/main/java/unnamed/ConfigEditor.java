package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * The settings editor of a session.
 */
public class ConfigEditor {
    final Session2 session;

    public ConfigEditor(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        MainWindow.actionPage(item, session.getName(), "Edit settings", () -> new SettingsPanel2(session, new TObject()).open());
    }
}

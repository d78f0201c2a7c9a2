package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The settings editor of a session: opens the settings of the node chosen on the page.
 */
public class ConfigEditor {
    final Session2 session;

    public ConfigEditor(Session2 session) {
        this.session = session;
    }

    /** Opens the settings of the node, as the occupancy page does for the node of its chosen row. */
    public void createContents(Composite item) throws DataException {
        // The node list is read when the page is built, so a failed read throws before the page
        // exists.
        MainWindow.choicePage(item, session.getName(), "Edit settings", "Node", session.getItems(),
                "Please choose a node first.", name -> new SettingsPanel2(session, session.getItem(name)).open());
    }
}

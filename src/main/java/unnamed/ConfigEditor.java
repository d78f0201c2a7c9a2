package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.UiUtil;

/**
 * The settings editor of a session: opens the settings of the node chosen on the page.
 */
public class ConfigEditor {
    final Session2 session;
    ComboField node;

    public ConfigEditor(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        MainWindow.actionPage(item, session.getName(), "Edit settings", () -> open(node.getValue()));
        node = new ComboField(item, "Node", session.getItems());
        item.layout(true, true);
    }

    /** Opens the settings of the node, as the occupancy page does for the node of its chosen row. */
    private void open(String name) throws DataException {
        if (name.isEmpty()) {
            UiUtil.showError("Please choose a node first.");
            return;
        }
        new SettingsPanel2(session, session.getItem(name)).open();
    }
}

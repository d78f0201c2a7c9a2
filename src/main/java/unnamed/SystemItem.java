package unnamed;

import org.eclipse.swt.graphics.Image;

/**
 * The node of a session's tree that opens the server settings.
 */
public class SystemItem extends shop.TreeNode {

    public SystemItem(SessionView view, String text, String id, Image icon) {
        super(view, text, id, icon);
        Session2 session = view.workspace;
        // Opens the settings on its first page, index 0.
        setBuilder(i -> MainWindow.actionPage(i, session.getName(), text, () -> new SettingsTab(session, 0).open()));
    }
}

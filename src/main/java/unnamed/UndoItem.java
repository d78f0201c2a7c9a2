package unnamed;

/**
 * The node of a session's tree that opens the server settings on their fourth tab.
 */
public class UndoItem extends shop.TreeNode {

    public UndoItem(SessionView view, String text, String id) {
        super(view, text, id);
        Session2 session = view.workspace;
        // 3 is the zero-based index of the fourth tab; the settings open only when the action
        // runs.
        setBuilder(i -> MainWindow.actionPage(i, session.getName(), text, () -> new SettingsTab(session, 3).open()));
    }
}

package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The page that renames a profile of the session.
 */
public class RenameAction {
    final SessionView view;

    public RenameAction(SessionView view) {
        this.view = view;
    }

    public void createContents(Composite item) throws DataException {
        MainWindow.actionPage(item, view.workspace.getName(), "Profile", () -> new ProfileEditPage(view.workspace, view.filter).open());
    }
}

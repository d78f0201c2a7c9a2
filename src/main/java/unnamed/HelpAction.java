package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The options page of a session: opens the dialog where the four options are set.
 */
public class HelpAction {
    final Session2 session;
    boolean optionA;
    boolean optionB;
    boolean optionC;
    boolean optionD;

    public HelpAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // The dialog is given this page itself, so it works on the four option fields held here.
        MainWindow.actionPage(item, session.getName(), "Options", () -> new SettingsDialog2(this).open());
    }
}

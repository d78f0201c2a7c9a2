/*
 * Builds a session page, titled with the session's name, whose Close action disposes the selected
 * tab of the tab folder.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;

/**
 * The page that closes the session's tab, which ends the session.
 */
public class CloseAction {
    final Session2 session;

    public CloseAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        MainWindow.actionPage(item, session.getName(), "Close", () -> {
            // The tab is looked up when Close runs; null means nothing is selected, and then
            // nothing happens.
            CTabItem tab = AppSession.getInstance().page.tabFolder.getSelection();
            if (tab != null) {
                tab.dispose();
            }
        });
    }
}

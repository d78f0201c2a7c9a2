package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The history page of a session: opens its timeline.
 */
public class HistoryDialog {
    final Session2 session;

    public HistoryDialog(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // The dialog is made anew each time the action runs, not when the page is built.
        MainWindow.actionPage(item, session.getName(), "Timeline", () -> new TimelineDialog(session).open());
    }
}

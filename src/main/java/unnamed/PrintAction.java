package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The export page of a session: opens the export options.
 */
public class PrintAction {
    final Session2 session;

    public PrintAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // The export options are made only when the action runs, not when the page is built.
        MainWindow.actionPage(item, session.getName(), "Export", () -> new ExportOptionsPage(session, "").open());
    }
}

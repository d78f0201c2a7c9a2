/*
 * Builds a session's colours page: a ColorPicker over the session with the four listed server
 * columns, placed between MainWindow's layout and finish calls.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The colours page of a session.
 */
public class IconAction {
    private static final String[] COLUMNS = { "SERVER_NAME", "SERVER_HLA", "SERVER_LLA", "RESTART_DATE" };
    final Session2 session;

    public IconAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ColorPicker(session, body, COLUMNS);
        MainWindow.finishPage(item);
    }
}

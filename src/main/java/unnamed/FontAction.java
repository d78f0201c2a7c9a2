/*
 * Builds a session's query page: a QueryPage with name, value and description columns, laid out
 * between MainWindow's page set-up and finish calls.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The query page of a session.
 */
public class FontAction {
    private static final String[] COLUMNS = { "NAME", "VALUE", "DESCRIPTION" };
    final Session2 context;

    public FontAction(Session2 context) {
        this.context = context;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new QueryPage(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }
}

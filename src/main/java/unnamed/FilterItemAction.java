package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * The alerts node of a session whose server keeps no notes: opens the filter of its entries.
 */
public class FilterItemAction {
    final Session2 session;

    public FilterItemAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // A page with one action; every run opens the filter on a new, empty record.
        MainWindow.actionPage(item, session.getName(), "Filter", () -> new ConfigurableFilterPanel(session, new TObject()).open());
    }
}

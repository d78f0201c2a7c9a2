/*
 * Holds the state of one volumes page and builds it. MainWindow lays out the page, and a results
 * panel is given this object, the six column names and an empty TObject to fill the body.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField2;
import tobject.TObject;
import tobject.TResult;

/**
 * The volumes page of a session.
 */
public class ViewState {
    private static final String[] COLUMNS = { "VOLUME_NAME", "STGPOOL_NAME", "DEVCLASS_NAME", "STATUS", "PCT_UTILIZED", "ACCESS" };
    final SessionView view;
    final Session2 store;
    final TResult primarySource = new TResult();
    final TResult secondarySource = new TResult();
    TResult result = new TResult();
    ComboField2 primaryField;
    ComboField2 secondaryField;

    public ViewState(SessionView view) {
        this.view = view;
        store = view.workspace;
    }

    /**
     * The panel goes into the composite that layoutPage returns, so that call has to come first.
     */
    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ResultsPanel2(this, body, COLUMNS, new TObject());
        MainWindow.finishPage(item);
    }
}

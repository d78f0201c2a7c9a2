package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.HashAlgorithm;
import shop.Notifier;
import tobject.TObject;
import tobject.TResult;

/**
 * The server definitions page of a session: the servers it knows, with their details, a form to
 * define a new one and a form to change the chosen one.
 */
public class DetailsSource {
    /**
     * The column names of the server list, in the order the page shows them.
     */
    private static final String[] SERVER_COLUMNS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION", "CROSSDEFINE" };
    final Session2 session;
    /** The server definitions as they were read last. */
    TResult result = new TResult();
    private BasePanel page;

    public DetailsSource(Session2 session) {
        this.session = session;
    }

    /** Reads the server definitions afresh. */
    void load() {
        try {
            // On failure the error is shown and the list becomes empty, so no rows from an earlier
            // read remain.
            result = session.loadSettings();
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
            result = new TResult();
        }
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        MainWindow.button("New server...", () -> {
            // The list is read again only when the form closes with 0; any other result leaves it
            // as it was.
            if (new DetailForm(new Context(session)).open() == 0) page.reload(true);
        });
        MainWindow.button("Change server...", () -> {
            TObject server = page.getSelectedRow();
            // With no row chosen, no form opens.
            if (server != null && new SummaryForm(new Context(session), server).open() == 0) page.reload(true);
        });
        // Created after the buttons, but their actions read page only when clicked, by which time
        // it is set.
        page = new DetailsPage(this, body, SERVER_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}

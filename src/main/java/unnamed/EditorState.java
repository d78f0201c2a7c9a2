package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField2;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The storage pools page of a session: the pools of the server chosen among the user's servers,
 * narrowed to a device class.
 */
public class EditorState {
    private static final String[] COLUMNS = { "STGPOOL_NAME", "DEVCLASS", "EST_CAPACITY_MB", "PCT_UTILIZED", "PCT_MIGR",
            "NEXTSTGPOOL", "DESCRIPTION" };
    final Session2 session;
    /** The user's servers, to choose the one whose pools are shown. */
    final ReportContext owner;
    /** The device classes, to narrow the pools to one. */
    TResult entries = new TResult();
    TResult result = new TResult();
    ComboField2 filterCombo;
    ComboField2 modCombo;

    public EditorState(Session2 session) {
        this.session = session;
        // Each page gets its own ReportContext for the list of the user's servers.
        this.owner = new ReportContext();
    }

    public void createContents(Composite item) {
        // Device classes are read once, when the page is built; reset does not read them again.
        entries = session.list("devclasses");
        reset();
        Composite body = MainWindow.layoutPage(item);
        new FilterEditor(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }

    /** Reads the pools of the chosen server afresh. */
    void reset() {
        // modCombo is still null during the first reset from createContents, so the first load
        // uses the session's own server.
        String chosen = modCombo == null ? "" : modCombo.getValue();
        try {
            // An empty choice, or the session's own name in any case, uses this session; any other
            // name opens a new session for it.
            Session2 server = chosen.isEmpty() || chosen.equalsIgnoreCase(session.getName()) ? session : new Session2(chosen);
            // Refreshed before loading, so the pools are read afresh.
            server.refresh("stgpools");
            result = server.loadResult("stgpools");
        } catch (DataException e) {
            // On failure the error is shown and the list becomes empty.
            shop.Notifier.showError(e.getMessage());
            result = new TResult();
        }
    }
}

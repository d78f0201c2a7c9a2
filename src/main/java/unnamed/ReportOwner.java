package unnamed;

import java.io.Serializable;
import java.time.LocalDate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

import app.results.AppSession;
import shop.DateTimePicker;
import shop.Notifier;
import shop.SpinnerField;
import shop.SwtUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * The date range report page of a session: reads the rows of the report's table (its settings) between two
 * days, at most a number of them, in the background ({@link DateRangeJob}), and lists them.
 */
public class ReportOwner {
    final Session2 session;
    /** The report's settings, kept in the store for the session. */
    final TObject settings;
    final Client client;
    /**
     * Starts empty so that the table can be filled before any run.
     */
    TResult result = new TResult();
    /** The error of the last request; empty when it worked. */
    String error = "";
    private Table table;

    public ReportOwner(Session2 session) {
        this.session = session;
        // The settings are kept per session under "report".
        this.settings = session.getSettings("report");
        this.client = new Client(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        Composite bar = SwtUtil.gridComposite(body, 4);
        DateTimePicker from = new DateTimePicker(bar, AppSession.translate("From"), LocalDate.now().minusDays(1));
        DateTimePicker to = new DateTimePicker(bar, AppSession.translate("To"), LocalDate.now());
        // The row limit defaults to 1000 and ranges from 1 to 100000.
        SpinnerField limit = new SpinnerField(bar, AppSession.translate("Rows"), 1000, 1, 100000);
        Button run = new Button(bar, SWT.PUSH);
        run.setText(AppSession.translate("Run"));
        table = new Table(body, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        // The intersection cast makes the lambda serializable.
        run.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // Cleared before each run so that rows or an error from an earlier run never show.
            result = new TResult();
            error = "";
            new DateRangeJob(this, from.getStartDateTime(), to.getEndDateTime(), limit.getValue()).start();
            // Shown only when the job has set an error. The table is filled either way.
            if (!error.isEmpty()) {
                Notifier.showError(error);
            }
            show();
        });
        MainWindow.finishPage(item);
    }

    /** Lists the rows of the result, a column for each key. */
    private void show() {
        ContentView.fillTable(table, result);
    }

    /** Runs the range requests on the session. */
    static class Client {
        private final Session2 session;

        Client(Session2 session) {
            this.session = session;
        }

        /** The rows of the table whose DATE_TIME lies between the two times, at most limit of them. */
        TResult request(String table, String from, String to, int limit, IProgressMonitor monitor) throws DataException {
            // The two times are bound as parameters, while the table name goes into the text as
            // given.
            TObject request = new TObject().put("COMMAND",
                    Session2.bind("select * from " + table + " where date_time>=? and date_time<=?", from, to));
            // Every matching row is read from the server, and the limit is applied afterwards.
            TResult rows = session.call(request, 0, monitor);
            TResult limited = new TResult();
            for (TObject row : rows) {
                // With a limit of 1000 and 2500 rows read, the first 1000 are kept in the order
                // the server returned them.
                if (limited.size() >= limit) {
                    break;
                }
                limited.add(row);
            }
            return limited;
        }
    }
}

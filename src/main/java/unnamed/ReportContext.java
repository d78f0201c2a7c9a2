/*
 * Builds the reports page as a tab folder over the results of the application session. The profile
 * panel is stored in linkedPanel and the archive panel in panel, both reachable through this
 * context by the panels that receive it.
 */
package unnamed;

import java.time.LocalDate;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

import app.results.AppSession;
import shop.BasePanel;
import shop.DateTimePicker;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The reports of all the user's servers: an overview, the reports, their profiles and the
 * archive of the reports sent.
 */
public class ReportContext {
    private static final String[] REPORT_COLUMNS = { "NAME", "TYPE", "SCHEDULE", "RECIPIENTS", "ACTIVE" };
    private static final String[] PROFILE_COLUMNS = { "NAME", "DESCRIPTION", "MAIL_PROFILE" };
    private static final String[] ARCHIVE_COLUMNS = { "DATE_TIME", "NAME", "SIZE", "RECIPIENTS" };
    /**
     * Both fields refer to the same result that the application session holds, so a change through
     * one is seen through the other.
     */
    final TResult entries;
    final TResult results;
    final Lookup lookup;
    int rowCount;
    BrowserPage panel;
    BasePanel linkedPanel;
    ItemDetailTab detailTab;
    boolean detailMode = true;

    public ReportContext() {
        entries = AppSession.getInstance().getResults();
        results = entries;
        lookup = new Lookup(entries);
    }

    /** Finds a column of the user's servers by the value of another. */
    static final class Lookup {
        private final TResult rows;

        Lookup(TResult rows) {
            this.rows = rows;
        }

        /**
         * Delegates to TResult.getValue, which looks up the row whose key column holds the given
         * value and returns its column value.
         */
        String find(String key, String value, String column) {
            return rows.getValue(key, value, column);
        }
    }

    /** Markers that narrow the archive to its first entry; none are set. */
    static String[] getStringArray() {
        return null;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The archive range defaults to the last seven days, ending today.
        DateTimePicker start = new DateTimePicker(MainWindow.content, AppSession.translate("From"), LocalDate.now().minusDays(7));
        DateTimePicker end = new DateTimePicker(MainWindow.content, AppSession.translate("To"), LocalDate.now());
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        new ReportTabs().buildTab(MainWindow.tab(folder, AppSession.translate("Overview")));
        // The Reports tab is created before Profiles, so the tabs read Overview, Reports,
        // Profiles, Archive; its panel is built only after the profile panel.
        Composite reports = MainWindow.tab(folder, AppSession.translate("Reports"));
        // linkedPanel is assigned before ReportPage2 gets this context, so the report list can
        // reach the profile panel through it.
        linkedPanel = new ReportTabs3(this, MainWindow.tab(folder, AppSession.translate("Profiles")), PROFILE_COLUMNS);
        new ReportPage2(this, reports, REPORT_COLUMNS);
        // The archive panel receives both date pickers, which frame the range of the reports it
        // lists.
        panel = new BrowserPage(this, MainWindow.tab(folder, AppSession.translate("Archive")), ARCHIVE_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT), start, end);
        MainWindow.finishPage(item);
    }
}

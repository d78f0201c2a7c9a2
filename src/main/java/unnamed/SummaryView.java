/*
 * Reads the server's history rows from the start of the day 30 days ago up to now. It sums their
 * AMOUNT per day into two chart series, type 1 as Backup and every other type as Restore. It then
 * shows the chart above the rows sorted newest first.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import chart.apex.ApexColumn;
import shop.ResultPage;
import shop.SwtUtil;
import shop.func.MyShop;
import tobject.TObject;
import tobject.TResult;

/**
 * The daily summaries collected for a server in the last 30 days: a chart of the amounts and the rows.
 */
class SummaryView {

    private static final String[] COLUMNS = { "DATE", "TYPE", "AMOUNT", "COST", "COUNT" };
    private static final int DAYS = 30;

    private final TObject server;

    SummaryView(TObject server) {
        this.server = server;
    }

    void buildUi(Composite parent) {
        Composite area = SwtUtil.fillComposite(parent, 1);
        LocalDateTime to = LocalDateTime.now();
        // The start is cut to midnight, so at 14:20 the range begins at 00:00 thirty days earlier
        // and the first day is counted whole.
        LocalDateTime from = to.minusDays(DAYS).withHour(0).withMinute(0).withSecond(0).withNano(0);
        TResult rows = Bootstrap.config.findHistory(server.getInt("ID"), MyShop.toTimestamp(from), MyShop.toTimestamp(to));

        ApexColumn chart = new ApexColumn(area);
        LinkedHashMap<Long, Double> first = chart.getMapDates(from, to);
        LinkedHashMap<Long, Double> second = chart.getMapDates(from, to);
        for (TObject row : rows) {
            // Each row's DATE is cut to the start of its day to match the series' day keys. A row
            // whose day is not among the keys is skipped and never adds a new point.
            Long day = MyShop.toTimestamp(MyShop.parseDateTime(row.get("DATE")).toLocalDate().atStartOfDay());
            // Only type 1 counts as Backup; any other type is added to Restore.
            LinkedHashMap<Long, Double> series = row.getInt("TYPE") == 1 ? first : second;
            if (series.containsKey(day)) {
                series.put(day, series.get(day) + row.getDouble("AMOUNT"));
            }
        }
        chart.getJson().addTimeSeries("Backup", first);
        chart.getJson().addTimeSeries("Restore", second);
        chart.show();

        // The table lists the newest rows first, while the chart keeps its own day order.
        rows.sortDesc("DATE");
        new ResultPage(rows).createContents(area, COLUMNS);
    }
}

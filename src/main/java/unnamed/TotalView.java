/*
 * Charts the last 30 days of one server's totals as an area chart. It reads all rows of the period
 * at once, then splits them by TYPE into three named time series.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import chart.apex.ApexArea;
import shop.SwtUtil;
import shop.func.MyShop;
import tobject.TObject;
import tobject.TResult;

/**
 * The use in percent of the database (type 1) and of the logs (types 2 and 3) collected for a server in
 * the last 30 days, as an area chart.
 */
class TotalView {

    private static final String[] NAMES = { "", "Database", "Active log", "Archive log" };
    private static final int DAYS = 30;

    private final int serverId;

    TotalView(int serverId) {
        this.serverId = serverId;
    }

    void buildUi(Composite parent) {
        Composite area = SwtUtil.fillComposite(parent, 1);
        LocalDateTime to = LocalDateTime.now();
        LocalDateTime from = to.minusDays(DAYS);
        // One query covers the whole period from 30 days ago up to now.
        TResult rows = Bootstrap.config.listTotals(serverId, MyShop.toTimestamp(from), MyShop.toTimestamp(to));

        ApexArea chart = new ApexArea(area);
        // The loop starts at type 1, so NAMES[0] never becomes a series; types 1, 2 and 3 take the
        // names at the same index.
        for (int type = 1; type < NAMES.length; type++) {
            LinkedHashMap<Long, Double> series = new LinkedHashMap<>();
            for (TObject row : rows) {
                if (row.getInt("TYPE") == type) {
                    // The series is keyed by TIME, so rows repeating a time keep the last value.
                    // LinkedHashMap keeps the order the rows came in, and VALUE4 is rounded to one
                    // decimal.
                    series.put(row.getLong("TIME"), row.getRounded("VALUE4", 1));
                }
            }
            chart.getJson().addTimeSeries(NAMES[type], series);
        }
        chart.getJson().setTitle("Use in percent");
        chart.show();
    }
}

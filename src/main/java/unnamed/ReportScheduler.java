package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.logging.Level;

import app.AppLogger;
import app.Bootstrap;
import shop.func.PeriodicTask;
import tobject.TObject;

/**
 * The program's background work, every {@link Bootstrap#minThreads} minutes: collects the figures of each
 * configured server ({@link DataCollector}) and sends the report mails of the report profiles
 * ({@link ReportSender}). The status and the mails' checks of the last minutes run each time, the other
 * collections and checks once an hour, the full collection once a day.
 */
public class ReportScheduler extends PeriodicTask {

    private static ReportScheduler current;

    private int lastHour = -1;
    private LocalDate lastDay = null;

    private ReportScheduler() {
        // The period is minThreads minutes and the first run comes after one minute. For example,
        // a minThreads of 5 gives 300000 ms.
        super("Reports", Bootstrap.minThreads * 60 * 1000, 60 * 1000);
    }

    /** Starts the background work, once. */
    public static synchronized void launch() {
        // Synchronized with the null check, so repeated launches start only one scheduler.
        if (current == null) {
            current = new ReportScheduler();
            current.start();
        }
    }

    @Override
    protected boolean shouldRun() {
        // Nothing runs until the configuration is loaded.
        return Bootstrap.config != null;
    }

    @Override
    protected void execute() {
        LocalDateTime now = LocalDateTime.now();
        // lastHour starts at -1 and lastDay at null, so the first run is both hourly and daily.
        // Runs at 10:59 and 11:04 count as a new hour.
        boolean hourly = now.getHour() != lastHour;
        boolean daily = !now.toLocalDate().equals(lastDay);
        lastHour = now.getHour();
        lastDay = now.toLocalDate();

        if (Bootstrap.pendingTable != null) {
            // the backup servers (TYPE 0, as sign-in keeps them): a vCenter of the list takes no administrative command
            for (TObject server : Bootstrap.pendingTable.clone().filter(row -> row.getInt("TYPE") == 0)) {
                collect(server, hourly, daily);
            }
        }
        for (TObject report : Bootstrap.config.getReportProfiles()) {
            try {
                ReportSender sender = new ReportSender(report);
                // run() is called on every pass, runAll() only on a new hour.
                sender.run();
                if (hourly) {
                    sender.runAll();
                }
            } catch (RuntimeException e) {
                // one broken report does not stop the others
                AppLogger.LOGGER_COLL.write(Level.WARNING, "Report " + report.get("ID") + ": " + e.getMessage());
            }
        }
    }

    private void collect(TObject server, boolean hourly, boolean daily) {
        try {
            DataCollector collector = new DataCollector(server);
            collector.runBasic();
            if (hourly) {
                collector.runMain();
                collector.runExtra();
                collector.runSummaryReports();
            }
            if (daily) {
                collector.runFull();
            }
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.WARNING, server.get("NAME") + ": " + e.getMessage());
        }
    }
}

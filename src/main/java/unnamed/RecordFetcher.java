package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;

import shop.func.MyShop;
import tobject.TObject;
import tobject.TResult;

/**
 * Reads the figures of one server for the data collection and the report mails: it runs the
 * queries on a {@link Session2} to the server of the row (NAME, ADDRESS, PORT, USER, PASSWORD).
 */
class RecordFetcher {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Used when the row has no PORT.
     */
    private static final int DEFAULT_PORT = 1500;

    private final TObject server;
    private final Session2 session;
    /** Put before the lines logged for this server. */
    final String prefix;

    RecordFetcher(TObject server) throws DataException {
        this.server = server;
        this.session = new Session2(server);
        // The prefix keeps the name as it was when the fetcher was made.
        this.prefix = getName() + ": ";
    }

    String getName() {
        return server.get("NAME");
    }

    /** Signs in to the server. */
    void connect(boolean quiet) throws DataException {
        session.connect(false, quiet);
    }

    /** True when the server takes connections within the seconds; a server without address is local. */
    boolean isAvailable(int seconds) {
        // With no address there is nothing to probe, so the server counts as available.
        if (server.isEmptyValue("ADDRESS")) {
            return true;
        }
        int port = server.isEmptyValue("PORT") ? DEFAULT_PORT : server.getInt("PORT");
        // Seconds become milliseconds for the check, so 5 gives 5000. A seconds value above about
        // 2.1 million overflows int.
        return MyShop.checkSocket(server.get("ADDRESS"), port, seconds * 1000);
    }

    boolean isEnabled(String feature) {
        return session.isEnabled(feature);
    }

    /** True when the table can be read on this server. */
    boolean supports(String table) {
        try {
            // Any failure of the count, not only a missing table, gives false.
            session.select("select count(*) as COUNT from " + table);
            return true;
        } catch (DataException e) {
            return false;
        }
    }

    private TResult rows(String command) throws DataException {
        return session.select(command);
    }

    // ------------------------------------------------------------------ data collection

    /** The server's date and time; null when it can't be read. */
    LocalDateTime readDate(boolean useCache) {
        try {
            // With the cache, the status is the session's kept server info; otherwise "query
            // status" runs now.
            TObject status = useCache ? session.getServerInfo() : rows("query status").first();
            return DateParser.parse(status.get("SERVER_DATE_TIME"));
        } catch (DataException | DateTimeParseException e) {
            return null;
        }
    }

    TObject readStatus() throws DataException {
        return rows("query status").first();
    }

    /** The day's totals of the summary table, one row per activity. */
    TResult loadSummary() throws DataException {
        // The last 24 hours counted back from now, not the calendar day.
        return rows("select activity, count(*) as COUNT, sum(bytes) as BYTES, sum(examined) as EXAMINED, "
                + "max(end_time) as END_TIME from summary where start_time>=current_timestamp-24 hours group by activity");
    }

    TObject extractSales(TResult summary) {
        return summary.searchObj("ACTIVITY", "BACKUP");
    }

    TObject extractExpenses(TResult summary) {
        return summary.searchObj("ACTIVITY", "RESTORE");
    }

    TResult loadStorages() throws DataException {
        return rows("select stgpool_name from stgpools");
    }

    TResult loadStorageEntries() throws DataException {
        return rows("select stgpool_name, volume_name, status from volumes");
    }

    Object readFirstSection() throws DataException {
        return session.readText("query status");
    }

    Object readSecondSection() throws DataException {
        return session.readText("query db format=detailed");
    }

    Object readThirdSection() throws DataException {
        return session.readText("query log format=detailed");
    }

    Object readFourthSection() throws DataException {
        return session.readText("query option");
    }

    /** Capacity and free space of the storage pools, in TB. */
    TObject readStorage(boolean useCache) throws DataException {
        // MB become TB by dividing by 1048576 (1024 × 1024), so 2097152 MB gives 2.000 TB; the
        // ".0" keeps the fraction. Free space weighs each pool by its unused percent, so 1000 MB
        // at 30% used counts 700 MB.
        return rows("select cast(sum(est_capacity_mb)/1048576.0 as decimal(14,3)) as TOTAL_TB, "
                + "cast(sum(est_capacity_mb*(100-pct_utilized)/100)/1048576.0 as decimal(14,3)) as FREE_TB from stgpools")
                .first();
    }

    TResult loadItems() throws DataException {
        return rows("select * from stgpools");
    }

    TResult loadCurrentItems(boolean useCache) throws DataException {
        // With the cache, the rows are the session's kept stgpools; otherwise the table is read
        // now.
        return useCache ? session.loadResult("stgpools") : loadItems();
    }

    TResult loadSummaryItems() throws DataException {
        return rows("select * from devclasses");
    }

    /** Rows of a table, empty when it can't be read. */
    TResult loadRecords(String table) {
        return session.list(table);
    }

    TObject readOrders(boolean useCache) throws DataException {
        return fetchBalance(useCache);
    }

    TObject readPayments(boolean useCache) throws DataException {
        return fetchTotals(useCache);
    }

    TResult loadDailyCounts() throws DataException {
        return rows("select result as TYPE, count(*) as COUNT from events group by result");
    }

    /** The day's summary of each activity. */
    TResult loadSales(LocalDateTime day) throws DataException {
        // Only the date part of the day is used, as yyyy-MM-dd; its time is ignored.
        return rows(Session2.bind("select activity, sum(bytes) as BYTES, count(*) as COUNT from summary where date(start_time)=?"
                + " group by activity", day.format(DAY)));
    }

    TResult loadSalesByType(int hours) throws DataException {
        // The hours are bound as a value, so 6 gives the last six hours.
        return rows(Session2.bind("select activity, entity, sum(bytes) as BYTES, count(*) as COUNT from summary where "
                + "start_time>=current_timestamp-? hours group by activity, entity", hours));
    }

    TResult loadSyncEntries() throws DataException {
        return rows("select * from volhistory where date_time>=current_timestamp-24 hours");
    }

    TResult loadTransfersIn() throws DataException {
        return rows("select * from summary where activity='IMPORT' and start_time>=current_timestamp-24 hours");
    }

    TResult loadTransfersOut() throws DataException {
        return rows("select * from summary where activity='EXPORT' and start_time>=current_timestamp-24 hours");
    }

    // ------------------------------------------------------------------ report checks

    /** The contact of a node; null when the node is not known. */
    String lookupValue(String node) throws DataException {
        // The name is upper-cased before the lookup, so "node1" finds NODE1.
        TObject row = rows(Session2.bind("select contact from nodes where node_name=?", node.toUpperCase())).first();
        // An unknown node gives null rather than an empty contact.
        return row.isEmpty() ? null : row.get("CONTACT");
    }

    /** Size and use of the database. */
    TObject fetchBalance(boolean useCache) throws DataException {
        // With the cache, the row comes from the session's kept db table; otherwise the table is
        // read now.
        return useCache ? session.loadResult("db").first() : rows("select * from db").first();
    }

    /** Size and use of the recovery log. */
    TObject fetchTotals(boolean useCache) throws DataException {
        return useCache ? session.loadResult("log").first() : rows("select * from log").first();
    }

    TResult fetchItems() throws DataException {
        return rows("select * from drives");
    }

    TResult fetchOrderLines() throws DataException {
        return rows("select * from paths");
    }

    /** Error messages of the last seconds. */
    TResult fetchSales(int seconds) throws DataException {
        return rows(Session2.bind("select * from actlog where severity in ('E','S') and date_time>=current_timestamp-? seconds",
                seconds));
    }

    /** Schedules that failed in the last seconds. */
    TResult fetchStock(int seconds) throws DataException {
        // Status must be exactly "Failed" as written.
        return rows(Session2.bind("select * from events where status='Failed' and scheduled_start>=current_timestamp-? seconds",
                seconds));
    }

    TResult fetchResult() throws DataException {
        return rows("select * from processes");
    }

    TResult fetchStockLevels() throws DataException {
        return rows("select * from stgpools");
    }

    /** Messages of the last seconds about the nodes of the list. */
    TResult fetchRecords(int seconds, String nodes) throws DataException {
        ArrayList<Object> values = new ArrayList<>();
        // Names may be split by commas, semicolons or spaces in any mix, so "a, b;c" gives A, B
        // and C. Empty pieces, such as one from a leading comma, are dropped.
        for (String name : nodes.trim().split("[,;\\s]+")) {
            if (!name.isEmpty()) {
                values.add(name.toUpperCase());
            }
        }
        // With no names no query runs, since "in ()" would not be valid SQL.
        if (values.isEmpty()) {
            return new TResult();
        }
        // One mark per name, then the seconds last, in the order of the marks. Three names give
        // "?,?,?" and four bound values.
        String marks = String.join(",", java.util.Collections.nCopies(values.size(), "?"));
        values.add(seconds);
        return rows(Session2.bind("select * from actlog where nodename in (" + marks
                + ") and date_time>=current_timestamp-? seconds", values.toArray()));
    }

    Integer fetchCount() throws DataException {
        return rows("select count(*) as COUNT from sessions").first().getInt("COUNT");
    }

    TResult fetchCounts() throws DataException {
        // The number of scratch volumes in each library.
        return rows("select library_name, count(*) as COUNT from libvolumes where status='Scratch' group by library_name");
    }
}

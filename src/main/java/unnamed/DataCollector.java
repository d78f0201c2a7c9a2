/*
 * Collects shop figures from a RecordFetcher and stores them through Bootstrap.config under this
 * shop's id. Each public run method first checks that the source is available (within 5) and, in
 * most cases, reads a reference date. It then runs a fixed list of report steps, each inside its
 * own try block, so one failing step is logged and the rest still run. Report steps convert
 * fetched records into totals, counts, items, sales and status rows. A static flag shared by every
 * instance controls whether the per-record loops stop after the first record, and a static string
 * table supplies every key and message.
 */
package unnamed;

import app.AppLogger;
import app.Bootstrap;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import shop.ResultDialog;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class DataCollector {

    /**
     * Shop id read from the shop object in the constructor and passed as the first argument to
     * every Bootstrap.config write.
     */
    private final Integer shopId;
    private final RecordFetcher dataSource;

    /**
     * Reference date loaded by fetchDate; stays null until a run method that calls fetchDate
     * succeeds, and is used as the timestamp for most saved rows.
     */
    private LocalDateTime date;
    /**
     * Maps a record's type string to a numeric sale type for saveSale. Insertion order is kept,
     * two keys share code 7, and no key maps to 5; a type string with no key makes get return
     * null, which is passed on unchanged.
     */
    private final LinkedHashMap<String, Integer> typeCodes;
    /**
     * Logged when the source is unavailable or has no date; built in the constructor as a fixed
     * prefix followed by the source name.
     */
    private String failureMessage;

    public DataCollector(TObject shop) throws DataException {

        // With the shared flag at zero this gives 13, so the mode change below is skipped; a
        // nonzero flag gives 0 and bumps the ResultDialog mode by one.
        int skipFlag = computeStartStep();

        typeCodes = new LinkedHashMap<>();
        failureMessage = strings[66];

        shopId = shop.getInt(strings[48]);
        dataSource = new RecordFetcher(shop);

        failureMessage += dataSource.getName();

        typeCodes.put(strings[31], 1);
        typeCodes.put(strings[13], 2);
        typeCodes.put(strings[95], 3);
        typeCodes.put(strings[42], 4);
        typeCodes.put(strings[53], 6);
        typeCodes.put(strings[55], 7);
        typeCodes.put(strings[114], 7);
        typeCodes.put(strings[14], 8);
        typeCodes.put(strings[103], 9);
        typeCodes.put(strings[0], 10);

        if (skipFlag == 0) ResultDialog.setMode(ResultDialog.getLayoutFlag() + 1);
    }

    /**
     * Stores the date read from the source in the field and reports whether one was found, so
     * callers can stop before any step dereferences it.
     */
    private boolean fetchDate() {
        date = dataSource.readDate(false);
        return date != null;
    }

    /**
     * Threshold test used by several steps: 100.0 passes and 100.1 fails. A null argument throws
     * NullPointerException on unboxing, which the run methods catch.
     */
    private boolean isLowValue(Double amount) {
        return amount < 100.1;
    }

    /**
     * Joins two record fields with a space and parses the result as one date-time. A parse failure
     * gives 0L instead of an exception, so rows are still saved with a zero timestamp.
     */
    private Long parseTimestamp(TObject record) {
        try {
            String raw = record.get(strings[39]) + " " + record.get(strings[116]);
            return MyShop.toTimestamp(DateParser.parse(raw));
        } catch (DateTimeParseException ignored) {
            return 0L;
        }
    }

    /**
     * The order of steps is fixed: summary, categories, prices, orders, day end. step holds the
     * message of the current stage, so logFailure names the stage that failed. Returns false only
     * when the availability or date check fails; step failures still return true.
     */
    public boolean runMain() {
        AppLogger.LOGGER_COLL.write(Level.INFO, strings[75] + dataSource.getName());
        if (!dataSource.isAvailable(5) || !fetchDate()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, failureMessage);
            return false;
        }
        String step = "";
        try {
            step = buildMessage(strings[20]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportSummary();
        } catch (DataException e) {
            // DataException is logged as non-critical and NullPointerException as critical; the
            // category and price steps below catch only the latter.
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[69]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportCategories();
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[57]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportPrices();
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[62]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportOrders();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[92]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportDayEnd();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        return true;
    }

    /**
     * Catches any Exception per step, so every failure here is logged as non-critical. The count
     * step builds its message but writes it only if that step fails.
     */
    public boolean runExtra() {
        AppLogger.LOGGER_COLL.write(Level.INFO, strings[43] + dataSource.getName());
        if (!dataSource.isAvailable(5) || !fetchDate()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, failureMessage);
            return false;
        }
        String step = "";
        try {
            step = buildMessage(strings[100]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportItems();
        } catch (Exception e) {
            logFailure(false, step);
        }
        try {
            step = buildMessage(strings[4]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportPayments();
        } catch (Exception e) {
            logFailure(false, step);
        }
        try {
            step = buildMessage(strings[93]);
            reportCounts();
        } catch (Exception e) {
            logFailure(false, step);
        }
        return true;
    }

    /**
     * Transfers and unsynced records are saved first. Daily and per-type sales share one try, so a
     * failure in the daily pass skips the per-type pass. The header step has no stage message and
     * logs a fixed SEVERE line instead.
     */
    public boolean runFull() {
        AppLogger.LOGGER_COLL.write(Level.INFO, strings[107] + dataSource.getName());
        if (!dataSource.isAvailable(5) || !fetchDate()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, failureMessage);
            return false;
        }
        String step = "";
        try {
            step = buildMessage(strings[58]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportTransfers();
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[98]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportUnsynced();
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[11]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportSalesDaily();
            // 24 is passed to the source as the number of days for the per-type query.
            reportSalesByType(24);
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            // Only DataException is caught here, so any other exception from this step leaves
            // runFull before the remaining steps run.
            reportHeaders();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[71]);
        }
        try {
            step = buildMessage(strings[18]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportMissing();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[108]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            syncEntries();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        try {
            step = buildMessage(strings[23]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportStorage();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        return true;
    }

    /**
     * Skips fetchDate because the status step takes its timestamp from the status record, not from
     * the date field.
     */
    public boolean runBasic() {
        AppLogger.LOGGER_COLL.write(Level.INFO, strings[97] + dataSource.getName());
        if (!dataSource.isAvailable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, failureMessage);
            return false;
        }
        String step = "";
        try {
            step = buildMessage(strings[87]);
            AppLogger.LOGGER_COLL.write(Level.INFO, step);
            reportStatus();
        } catch (DataException e) {
            logFailure(false, step);
        } catch (NullPointerException e) {
            logFailure(true, step);
        }
        return true;
    }

    /**
     * Does not read the date field; both rows use the timestamp taken from the sales record. Each
     * extractor gets its own clone of the loaded result. Row kind 1 is sales and kind 2 is
     * expenses, and each pulls its three values from different keys.
     */
    public boolean runSummaryReports() {
        if (!dataSource.isAvailable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, failureMessage);
            return false;
        }
        String source = dataSource.getName();
        try {
            TResult results = dataSource.loadSummary();
            TObject salesData = dataSource.extractSales(results.clone());
            TObject expenseData = dataSource.extractExpenses(results.clone());
            Long timestamp = salesData.getEpochMillis(strings[81]);
            Bootstrap.config.saveSummary(shopId, salesData.getDouble(strings[80]), salesData.getDouble(strings[33]), salesData.getInt(strings[105]), timestamp, 1);
            Bootstrap.config.saveSummary(shopId, expenseData.getDouble(strings[41]), expenseData.getDouble(strings[26]), expenseData.getInt(strings[109]), timestamp, 2);
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.INFO, strings[90] + source);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[84] + source);
        } catch (DateTimeParseException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[110] + source);
        }
        return true;
    }

    /**
     * Stage message: source name, a separator from the table, then the stage label.
     */
    private String buildMessage(String step) {
        return dataSource.getName() + strings[63] + step;
    }

    /**
     * Uses dataSource.prefix, not the source name, and picks one of two table keys by severity
     * before the stage message.
     */
    private void logFailure(boolean isCritical, String step) {
        String key = isCritical ? strings[24] : strings[44];
        AppLogger.LOGGER_COLL.write(Level.SEVERE, dataSource.prefix + key + step);
    }

    /**
     * Seeds a zero for every known storage, so storages with no matching entries still get a row.
     * Only entries whose storage was seeded are counted. Example: storages A and B with two
     * matching A entries and one non-matching B entry save A=2 and B=0, in storage order.
     */
    private void reportCounts() throws DataException {
        final LinkedHashMap<String, Integer> results = new LinkedHashMap<>();
        dataSource.loadStorages().forEach(o -> results.put(o.get(strings[115]), 0));
        int skipFlag = getSkipFlag();
        for (TObject o : dataSource.loadStorageEntries()) {
            String storageId = o.get(strings[115]);
            if (o.equalsAny(strings[99], new String[]{strings[8]}) && results.containsKey(storageId)) {
                results.put(storageId, results.get(storageId) + 1);
            }
            // With the shared flag at zero this never breaks; a nonzero flag stops each loop after
            // its first pass.
            if (skipFlag != 0) break;
        }
        for (Map.Entry<String, Integer> entry : results.entrySet()) {
            Bootstrap.config.saveCount(shopId, 1, entry.getKey(), entry.getValue(), MyShop.toTimestamp(date));
            if (skipFlag != 0) break;
        }
    }

    /**
     * Keeps only pending records whose flag field is true and saves each one stamped with the
     * current time truncated to whole seconds.
     */
    private void reportUnsynced() throws NullPointerException {
        TResult unsyncedRecords = Bootstrap.pendingTable.clone();
        unsyncedRecords.removeIf(r -> !r.getBool(strings[68]));
        if (unsyncedRecords.isEmpty2()) return;
        unsyncedRecords.forEach(item -> {
            Bootstrap.config.saveRecord(item, MyShop.toTimestamp(LocalDateTime.now().withNano(0)));
        });
    }

    /**
     * Writes four section headers, each followed by one value read from the matching section of
     * the source; the empty string fills the middle argument of each value write.
     */
    private void reportHeaders() throws DataException {
        Bootstrap.config.writeSection(shopId, strings[64]);
        Bootstrap.config.writeSectionValue(shopId, strings[49], "", dataSource.readFirstSection());
        Bootstrap.config.writeSection(shopId, strings[112]);
        Bootstrap.config.writeSectionValue(shopId, strings[78], "", dataSource.readSecondSection());
        Bootstrap.config.writeSection(shopId, strings[111]);
        Bootstrap.config.writeSectionValue(shopId, strings[60], "", dataSource.readThirdSection());
        Bootstrap.config.writeSection(shopId, strings[72]);
        Bootstrap.config.writeSectionValue(shopId, strings[19], "", dataSource.readFourthSection());
    }

    /**
     * The presence of one key gates reading a different key. The value read is scaled by 1024^4,
     * so 2 becomes 2199023255552.0, and the status is saved as a string: code 12 for the first
     * value, 13 for the second.
     */
    private void reportStorage() throws DataException, NullPointerException {
        TObject inventory = dataSource.readStorage(true);

        if (inventory.hasKey(strings[6])) {
            double totalBytes = inventory.getDouble(strings[79]) * Math.pow(1024, 4);
            Bootstrap.config.saveStatus(shopId, 12, String.valueOf(totalBytes), "", "", "", MyShop.toTimestamp(date));
        }

        if (inventory.hasKey(strings[67])) {
            double freeBytes = inventory.getDouble(strings[106]) * Math.pow(1024, 4);
            Bootstrap.config.saveStatus(shopId, 13, String.valueOf(freeBytes), "", "", "", MyShop.toTimestamp(date));
        }
    }

    /**
     * An empty status record saves nothing. Otherwise one code-11 status row is saved with two
     * text fields and a timestamp parsed from the record itself.
     */
    private void reportStatus() throws DataException, NullPointerException {
        TObject statusRecord = dataSource.readStatus();
        if (statusRecord.isEmpty()) return;
        Bootstrap.config.saveStatus(shopId, 11, statusRecord.get(strings[85]), statusRecord.get(strings[21]), "", "", parseTimestamp(statusRecord));
    }

    private void reportItems() throws DataException, NullPointerException {
        int skipFlag = getSkipFlag();
        for (TObject item : dataSource.loadItems()) {
            // Type 2 when the field matches the listed value, otherwise 1.
            int typeId = (item.equalsAny(strings[35], new String[]{strings[34]}) ? 2 : 1);
            // Product of two fields divided by 100 and passed to MyShop.round with 0; for 250 and
            // 12 the value before rounding is 30.0.
            Double discount = MyShop.round(item.getDouble(strings[2]) * item.getDouble(strings[36]) / 100, 0);
            Bootstrap.config.saveItem(shopId, typeId, item.get(strings[50]), discount, item.getDouble(strings[46]), item.getDouble(strings[73]), parseTimestamp(item));
            if (skipFlag != 0) break;
        }
    }

    /**
     * Saves one kind-1 totals row only when the marker key exists and the fourth value is below
     * the threshold, for example 99.5 is saved and 120.0 is skipped.
     */
    private void reportOrders() throws DataException, NullPointerException {
        TObject orderData = dataSource.readOrders(true);

        if (!orderData.hasKey(strings[88])) return;
        if (!isLowValue(orderData.getDouble(strings[54]))) return;

        Bootstrap.config.saveTotals(
                shopId,
                1,
                orderData.getDouble(strings[51]),
                orderData.getDouble(strings[83]),
                orderData.getDouble(strings[113]),
                orderData.getDouble(strings[54]),
                MyShop.toTimestamp(date)
        );
    }

    private void reportPayments() throws DataException {
        TObject paymentData = dataSource.readPayments(true);
        // If the marker key is missing, the payments are read once more and the second result is
        // used whatever it contains.
        if (!paymentData.hasKey(strings[47])) paymentData = dataSource.readPayments(true);

        // The kind-2 and kind-3 rows are checked separately, so either, both or neither may be
        // saved. For kind 3 the gating key is also the last value stored.
        if (paymentData.hasKey(strings[29]) && isLowValue(paymentData.getDouble(strings[70]))) {
            Bootstrap.config.saveTotals(
                    shopId,
                    2,
                    paymentData.getDouble(strings[96]),
                    paymentData.getDouble(strings[77]),
                    paymentData.getDouble(strings[38]),
                    paymentData.getDouble(strings[70]),
                    MyShop.toTimestamp(date)
            );
        }

        if (!paymentData.hasKey(strings[89])) return;
        if (!isLowValue(paymentData.getDouble(strings[89]))) return;

        Bootstrap.config.saveTotals(
                shopId,
                3,
                paymentData.getDouble(strings[27]),
                paymentData.getDouble(strings[37]),
                paymentData.getDouble(strings[104]),
                paymentData.getDouble(strings[89]),
                MyShop.toTimestamp(date)
        );
    }

    private void reportDayEnd() throws DataException, NullPointerException {
        TResult salesData = dataSource.loadDailyCounts();
        // Day-end counts are stamped at 23:59:00 of the current day; a run at 14:37:12 gives
        // today's 23:59:00.
        Long timestamp = MyShop.toTimestamp(LocalDateTime.now().withNano(0).withSecond(0).withMinute(59).withHour(23));
        salesData.forEach(item -> {
            Bootstrap.config.saveDayEndCount(shopId, item.getInt(strings[61]), item.getInt(strings[102]), timestamp);
        });
    }

    /**
     * Runs twice: for the date, then for 24 hours earlier. Each pass first calls prepareSales for
     * its own day, and the second pass reads its type, amount and count from different keys than
     * the first.
     */
    private void reportSalesDaily() throws DataException, NullPointerException {
        Bootstrap.config.prepareSales(shopId, date);
        dataSource.loadSales(date).forEach(item -> {
            Bootstrap.config.saveSale(shopId, typeCodes.get(item.get(strings[91])), "", item.getDouble(strings[25]), item.getLong(strings[30]), MyShop.toTimestamp(date));
        });
        LocalDateTime previousDate = date.minusHours(24);
        Bootstrap.config.prepareSales(shopId, previousDate);
        dataSource.loadSales(previousDate).forEach(item -> {
            Bootstrap.config.saveSale(shopId, typeCodes.get(item.get(strings[9])), "", item.getDouble(strings[10]), item.getLong(strings[7]), MyShop.toTimestamp(previousDate));
        });
    }

    private void reportSalesByType(int days) throws DataException, NullPointerException {
        dataSource.loadSalesByType(days).forEach(item -> {
            // The description field is cut by MyShop.subString with 99, and every row is stamped
            // with the date, not the days window.
            Bootstrap.config.saveSale(shopId, typeCodes.get(item.get(strings[91])), MyShop.subString(item.get(strings[76]), 99), item.getDouble(strings[25]), item.getLong(strings[30]), MyShop.toTimestamp(date));
        });
    }

    /**
     * Opposite test to the other loops: with the flag at zero, computeStartStep gives 13 and the
     * loop runs over every record. Rows are saved as item type 3.
     */
    private void reportSummary() throws DataException, NullPointerException {
        int skipFlag = computeStartStep();
        for (TObject item : dataSource.loadSummaryItems()) {
            Double discount = MyShop.round(item.getDouble(strings[46]) * item.getDouble(strings[73]) / 100, 0);
            Bootstrap.config.saveItem(shopId, 3, item.get(strings[52]), discount, item.getDouble(strings[46]), item.getDouble(strings[73]), parseTimestamp(item));
            if (skipFlag == 0) break;
        }
    }

    private void reportCategories() throws NullPointerException {
        int skipFlag = getSkipFlag();
        // Skips quietly when the source does not support this record kind. A parse error on one
        // record is swallowed, so the loop goes on to the next record.
        if (!dataSource.supports(strings[74])) return;
        for (TObject item : dataSource.loadRecords(strings[5])) {
            try {
                Double discount = MyShop.round(item.getDouble(strings[46]) * item.getDouble(strings[73]) / 100, 0);
                Bootstrap.config.saveItemDetails(shopId, 4, item.get(strings[52]), discount, item.getDouble(strings[46]), item.getDouble(strings[73]), item.getDouble(strings[17]), item.getDouble(strings[1]), item.getDouble(strings[94]), MyShop.toTimestamp(date));
            } catch (DateTimeParseException ignored) {}
            if (skipFlag != 0) break;
        }
    }

    private void reportPrices() throws NullPointerException {
        int skipFlag = computeStartStep();
        if (!dataSource.supports(strings[65])) return;
        for (TObject item : dataSource.loadRecords(strings[15])) {
            try {
                // Emptiness is checked on one key but the value is read from another; an empty
                // field gives 0.0. Only records whose third price is below the threshold are
                // saved, as item type 5.
                Double price2 = item.isEmptyValue(strings[28]) ? 0.0 : item.getDouble(strings[59]);
                Double price3 = item.isEmptyValue(strings[12]) ? 0.0 : item.getDouble(strings[22]);
                if (isLowValue(price3)) {
                    Bootstrap.config.saveItemDetails(shopId, 5, item.get(strings[52]), item.getDouble(strings[25]), price2, price3, item.getDouble(strings[32]), item.getDouble(strings[86]), item.getDouble(strings[45]), MyShop.toTimestamp(date));
                }
            } catch (DateTimeParseException ignored) {}
            // Same inverted test as reportSummary: it breaks only when the shared flag is nonzero.
            if (skipFlag == 0) break;
        }
    }

    /**
     * Removes each stored item whose identifying value does not appear among the current items
     * from the source; removal uses a different key of the stored item.
     */
    private void reportMissing() throws DataException, NullPointerException {
        TResult items = dataSource.loadCurrentItems(false);
        Bootstrap.config.loadStoredItems(shopId).stream()
                .filter(item -> !items.containsValue(strings[52], item.get(strings[101])))
                .forEach(item -> Bootstrap.config.removeItem(shopId, item.get(strings[3])));
    }

    private void syncEntries() throws DataException, NullPointerException {
        int skipFlag = getSkipFlag();
        for (TObject entry : dataSource.loadSyncEntries()) {
            // Adds the entry only when no stored entry matches on these four fields, so repeated
            // runs do not add it twice.
            if (Bootstrap.config.findEntries(shopId, entry.get(strings[82]), entry.get(strings[16]), entry.getInt(strings[56]), entry.getInt(strings[40])
            ).isEmpty()) Bootstrap.config.addEntry(shopId, entry);
            if (skipFlag != 0) break;
        }
    }

    /**
     * Inbound and outbound transfers share one timestamp. A DataException is ignored, and if the
     * inbound load fails, outbound transfers are not attempted.
     */
    private void reportTransfers() throws NullPointerException {
        Long timestamp = MyShop.toTimestamp(LocalDateTime.now().withNano(0));
        try {
            dataSource.loadTransfersIn().forEach(item -> Bootstrap.config.saveTransferIn(shopId, timestamp, item));
            dataSource.loadTransfersOut().forEach(item -> Bootstrap.config.saveTransferOut(shopId, timestamp, item));
        } catch (DataException ignored) {}
    }

    /**
     * Shared by every instance; set to zero while the class initialises and read by the
     * constructor and the per-record loops.
     */
    private static int skipFlag;

    public static void setSkipFlag(int value) {
        skipFlag = value;
    }

    public static int getSkipFlag() {
        return skipFlag;
    }

    /**
     * Maps a zero flag to 13 and any other flag to 0; callers test the result against zero.
     */
    public static int computeStartStep() {
        int flag = getSkipFlag();
        return flag == 0 ? 13 : 0;
    }

    private static final String[] strings;

    static {
        // Decodes the string table from two encoded blocks of length-prefixed chunks.
        String[] pool = new String[117];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        setSkipFlag(0);
        // Each chunk's length is the character just before it: ++position steps past that length
        // character before the substring is taken.
        char chunkLength = 11;
        int position = -1;
        int seed = 117;
        boolean lastBlock = false;
        while (true) {
            String chunk = data.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The key for each character is the seed XOR one of seven masks, chosen by the
                // character's position modulo 7.
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            pool[count++] = new String(chars).intern();
            // After a chunk, the character at the new position gives the next chunk length; when
            // the block is exhausted, the second block is loaded with its own first length and
            // seed.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 12;
            position = -1;
            seed = 56;
            lastBlock = true;
        }
        // The filled pool becomes the table; indexes 0 to 116 are used by the methods above.
        strings = pool;
    }
}

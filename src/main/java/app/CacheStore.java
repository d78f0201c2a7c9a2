package app;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import tobject.TObject;
import tobject.TResult;

/**
 * The program's store of users, settings, reports and collected shop data. Each kind of record
 * is a table kept as a JSON file in the data folder; every record gets a numeric ID when it is
 * added. Readers get copies, so what they change stays theirs until they save it back.
 */
public class CacheStore {

    /**
     * Field names inside the rows.
     */
    private static final String ID = "ID";
    private static final String NAME = "NAME";
    private static final String VALUE = "VALUE";
    private static final String TYPE = "TYPE";
    private static final String PARENT = "PARENT";
    private static final String SHOP = "SHOPID";
    private static final String TIME = "TIME";
    private static final String DATE = "DATE";
    private static final String ROLE = "ROLE";
    private static final String ACCOUNT = "ACCOUNTTYPE";
    private static final String STATUS = "STATUS";

    /**
     * Table names. Each table is kept in a file of this name plus ".json" in the data folder.
     */
    private static final String SETTINGS = "settings";
    private static final String CONFIG = "config";
    private static final String META = "meta";
    private static final String LINKS = "links";
    private static final String USERS = "users";
    private static final String ASSIGNMENTS = "assignments";
    private static final String RECORDS = "records";
    private static final String MEMBERS = "members";
    private static final String DETAILS = "details";
    private static final String RESULTS = "results";
    private static final String SESSIONS = "sessions";
    private static final String TASKS = "tasks";
    private static final String ITEMCODES = "itemcodes";
    private static final String OUTBOX = "outbox";
    private static final String ALERTS = "alerts";
    private static final String RECIPIENTS = "recipients";
    private static final String SUMMARY = "summary";
    private static final String COUNTS = "counts";
    private static final String PENDING = "pending";
    private static final String SECTIONS = "sections";
    private static final String STATES = "status";
    private static final String ITEMS = "items";
    private static final String TOTALS = "totals";
    private static final String DAYEND = "dayend";
    private static final String SALES = "sales";
    private static final String ENTRIES = "entries";
    private static final String TRANSFERS = "transfers";

    private static final DateTimeFormatter DATE_TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File folder;
    /**
     * The rows of each table read so far, by table name. Callers never get these rows themselves.
     */
    private final Map<String, List<TObject>> tables = new HashMap<>();

    public CacheStore(String folder) {
        this.folder = new File(folder);
        this.folder.mkdirs();
    }

    // ------------------------------------------------------------------ tables

    private synchronized List<TObject> table(String name) {
        // Tables are read on first use. A missing file gives an empty table, and the file is not
        // written until the first change.
        List<TObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            File file = new File(folder, name + ".json");
            if (file.exists()) {
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    // The file must hold a JSON array of objects. Anything else throws and is
                    // reported as unreadable.
                    for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                        rows.add(toObject(element.getAsJsonObject()));
                    }
                } catch (IOException | RuntimeException e) {
                    AppLogger.LOGGER_ERROR.write(Level.SEVERE, "Cannot read " + file + ": " + e.getMessage());
                    // The table is not cached on failure, so the next access reads the file again.
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /**
     * The whole table is rewritten each time. A write failure is only logged, and the change stays
     * in memory.
     */
    private synchronized void save(String name) {
        JsonArray array = new JsonArray();
        for (TObject row : table(name)) {
            array.add(toJson(row));
        }
        File file = new File(folder, name + ".json");
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(array, writer);
        } catch (IOException e) {
            AppLogger.LOGGER_ERROR.write(Level.SEVERE, "Cannot write " + file + ": " + e.getMessage());
        }
    }

    /** Forgets the tables read so far; the next access reads them from their files. */
    public synchronized void clearCache() {
        // A change whose save failed is lost here.
        tables.clear();
    }

    private static JsonObject toJson(TObject row) {
        JsonObject json = new JsonObject();
        for (var entry : row) {
            String key = entry.getKey();
            Object object = row.getObject(key);
            if (object instanceof TResult result) {
                JsonArray array = new JsonArray();
                for (TObject child : result) {
                    array.add(toJson(child));
                }
                json.add(key, array);
            } else if (object instanceof TObject child && child != TObject.EMPTY) {
                json.add(key, toJson(child));
            } else {
                // Plain values are written as text, and TObject.EMPTY is written through get like
                // a plain value.
                json.addProperty(key, row.get(key));
            }
        }
        return json;
    }

    private static TObject toObject(JsonObject json) {
        TObject row = new TObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonArray()) {
                TResult result = new TResult();
                for (JsonElement child : value.getAsJsonArray()) {
                    // Array elements must be objects.
                    result.add(toObject(child.getAsJsonObject()));
                }
                row.put(entry.getKey(), result);
            } else if (value.isJsonObject()) {
                row.put(entry.getKey(), toObject(value.getAsJsonObject()));
            } else {
                // After a reload every plain value is text, and JSON null becomes null.
                row.put(entry.getKey(), value.isJsonNull() ? null : value.getAsString());
            }
        }
        return row;
    }

    /** Adds a copy of the row to the table under a new ID and returns that ID. */
    private synchronized long insert(String name, TObject row) {
        List<TObject> rows = table(name);
        // The new ID is the highest stored ID plus one: IDs 3 and 7 give 8, and an empty table
        // gives 1. A row without a readable ID counts as 0.
        long id = 0;
        for (TObject existing : rows) {
            id = Math.max(id, existing.parseLong(ID, 0L));
        }
        id++;
        // Any ID on the given row is overwritten.
        rows.add(row.clone().put(ID, id));
        save(name);
        return id;
    }

    private synchronized TResult select(String name, Predicate<TObject> filter) {
        TResult result = new TResult();
        for (TObject row : table(name)) {
            if (filter.test(row)) {
                result.add(row.clone());
            }
        }
        return result;
    }

    private synchronized TObject first(String name, Predicate<TObject> filter) {
        for (TObject row : table(name)) {
            if (filter.test(row)) {
                return row.clone();
            }
        }
        // Never null: no match gives an empty row, so callers test isEmpty.
        return new TObject();
    }

    private synchronized boolean remove(String name, Predicate<TObject> filter) {
        boolean removed = table(name).removeIf(filter);
        // The file is rewritten only when a row went away.
        if (removed) {
            save(name);
        }
        return removed;
    }

    /** Sets the given values on every matching row; false when none matched. */
    private synchronized boolean change(String name, Predicate<TObject> filter, Object... keysAndValues) {
        boolean changed = false;
        for (TObject row : table(name)) {
            if (filter.test(row)) {
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    row.put((String) keysAndValues[i], keysAndValues[i + 1]);
                }
                changed = true;
            }
        }
        if (changed) {
            save(name);
        }
        return changed;
    }

    private static Predicate<TObject> byId(long id) {
        // A row without a readable ID counts as -1, so only byId(-1) would match it.
        return row -> row.parseLong(ID, -1L) == id;
    }

    private static Predicate<TObject> is(String key, Object value) {
        // Compares text, ignoring case. The value goes through String.valueOf, so is(ROLE, 2)
        // matches "2".
        return row -> row.get(key).equalsIgnoreCase(String.valueOf(value));
    }

    private static Predicate<TObject> between(long from, long to) {
        return row -> {
            // Both ends are inclusive, and a row without TIME counts as 0.
            long time = row.parseLong(TIME, 0L);
            return time >= from && time <= to;
        };
    }

    private static Predicate<TObject> between(String from, String to) {
        // The DATE text compares in time order because every field is fixed-width, largest first.
        // A bound holding only a day's date sorts before every time of that day, so as the upper
        // bound it leaves that day out.
        return row -> row.get(DATE).compareTo(from) >= 0 && row.get(DATE).compareTo(to) <= 0;
    }

    /** A new sample row of a shop, stamped with the given time. */
    private static TObject sample(Integer shopId, int type, Long timestamp) {
        // A null timestamp means now. DATE is written in the system zone, so changing the zone
        // shifts DATE but not TIME.
        long time = timestamp == null ? System.currentTimeMillis() : timestamp;
        String date = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(time), ZoneId.systemDefault()).format(DATE_TEXT);
        return new TObject().put(SHOP, shopId).put(TYPE, type).put(TIME, time).put(DATE, date);
    }

    private static long epoch(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ------------------------------------------------------------------ settings

    public String getValue(String key, String fallback) {
        TObject row = first(SETTINGS, is(NAME, key));
        // Setting names match ignoring case. A stored empty value is returned as it is; the
        // fallback applies only when no row exists.
        return row.isEmpty() ? fallback : row.get(VALUE);
    }

    public String getValue(String key) {
        return getValue(key, "");
    }

    public String getString(String key, String fallback) {
        return getValue(key, fallback);
    }

    /** A password or key from the settings. */
    public String getSecret(String key) {
        return getValue(key, "");
    }

    /** The named settings record (e.g. of a mail connector); empty when there is none. */
    public TObject loadSettings(String name) {
        return first(CONFIG, is(NAME, name));
    }

    /** Adds the settings record, or replaces the one of the same name. */
    public synchronized void store(TObject record) {
        List<TObject> rows = table(CONFIG);
        for (int i = 0; i < rows.size(); i++) {
            // The first record of the same name, ignoring case, is replaced and keeps its ID. The
            // given record's own ID is ignored.
            if (rows.get(i).get(NAME).equalsIgnoreCase(record.get(NAME))) {
                rows.set(i, record.clone().put(ID, rows.get(i).get(ID)));
                save(CONFIG);
                return;
            }
        }
        insert(CONFIG, record);
    }

    public TObject find(String name) {
        return first(CONFIG, is(NAME, name));
    }

    /** Links the settings record with the given ID to a list entry. */
    public void attach(int id, String target, String value) {
        // A parent keeps one link per target, and an earlier link is replaced. A null value is
        // stored as "".
        remove(LINKS, is(PARENT, id).and(is("TARGET", target)));
        insert(LINKS, new TObject().put(PARENT, id).put("TARGET", target).put(VALUE, value == null ? "" : value));
    }

    /** The names of the settings records whose IDs the text lists, one a line. */
    public String format(String ids) {
        StringBuilder text = new StringBuilder();
        // Any run of non-digits separates IDs: "3, 7;12" gives 3, 7 and 12. A leading separator
        // yields an empty piece, and unknown IDs are skipped.
        for (String id : ids.split("\\D+")) {
            if (!id.isEmpty()) {
                TObject row = first(CONFIG, byId(Long.parseLong(id)));
                if (!row.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "\n").append(row.get(NAME));
                }
            }
        }
        return text.toString();
    }

    /** ID of the cached meta record of a group and name, null when there is none. */
    public Long find(String group, String name) {
        TObject row = first(META, is("GROUPNAME", group).and(is(NAME, name)));
        return row.isEmpty() ? null : row.getLong(ID);
    }

    /** Adds a meta record and returns its ID. */
    public Long lookup(String cache, String group, String label, String name, int count) {
        // Always adds a record, even when one of the same group and name exists.
        return insert(META, new TObject().put("CACHE", cache).put("GROUPNAME", group).put("LABEL", label)
                .put(NAME, name).put("COUNT", count));
    }

    public void store(Long id, String cache, String name, String label, String mode, int count) {
        // Does nothing when no record has the ID. A null ID throws NullPointerException when it is
        // unboxed.
        change(META, byId(id), "CACHE", cache, NAME, name, "LABEL", label, "MODE", mode, "COUNT", count);
    }

    // ------------------------------------------------------------------ servers

    /**
     * Reads the stored server list (servers.json) into {@link Bootstrap#pendingTable}: rows of ID,
     * NAME, TYPE, ADDRESS, PORT, USER, PASSWORD and, optionally, CLIENT (see {@code unnamed.Session2}).
     */
    public synchronized void loadServers() {
        // The table is emptied before it is refilled, so removed servers drop out.
        Bootstrap.pendingTable.clearRows();
        Bootstrap.pendingTable.append(select(AppConstants.ACCESSLIST, row -> true));
    }

    /** Saves the server record (replaces the one of its ID, else adds it) and reads the server list anew. */
    public synchronized void storeServer(TObject server) {
        save(AppConstants.ACCESSLIST, server);
        loadServers();
    }

    // ------------------------------------------------------------------ users

    public TObject findUser(String userName) {
        // The name matches ignoring case. The result is an empty row when there is none.
        return first(USERS, is(NAME, userName));
    }

    /**
     * Adds a user: NAME, ROLE ({@link UserRole} code), ACCOUNTTYPE ({@link AccountType} code), ENABLED
     * and, for a local user, PASSWORD as {@link shop.func.PasswordCheck} reads it.
     */
    public void addUser(TObject user) {
        insert(USERS, user);
    }

    /** Whether any account is stored yet. */
    public boolean hasUsers() {
        return !table(USERS).isEmpty();
    }

    public TObject findUserById(String id) {
        // The ID is compared as text, so "07" does not find user 7.
        return first(USERS, is(ID, id));
    }

    /** The directory groups whose members get the role. */
    public TResult groupForRole(int role) {
        // The role and the account type code are compared as text.
        return select(USERS, is(ROLE, role).and(is(ACCOUNT, AccountType.LDAPGROUP.getCode())));
    }

    /** The records assigned to the user. */
    public TResult loadForUser(int userId) {
        return select(ASSIGNMENTS, is("USERID", userId));
    }

    /** The user names remembered for signing in to a server. */
    public TResult getLogins(String serverId) {
        return select("logins", is(PARENT, serverId));
    }

    public void updateLogin(String serverId, String userName, boolean hidden) {
        Predicate<TObject> match = is(PARENT, serverId).and(is(NAME, userName));
        // Sets HIDDEN on the existing server and name pair, else adds one.
        if (!change("logins", match, "HIDDEN", hidden)) {
            insert("logins", new TObject().put(PARENT, serverId).put(NAME, userName).put("HIDDEN", hidden));
        }
    }

    // ------------------------------------------------------------------ records

    public TResult loadAll() {
        return select(RECORDS, row -> true);
    }

    /** The records of the servers named in the text; all of them when it is empty. */
    public TResult loadAll(String servers) {
        String list = servers.toUpperCase();
        // A server matches when its name is contained in the list text: the list "SRV10" also
        // selects server "SRV1". Rows without SERVER appear only when the list is empty.
        return select(RECORDS, row -> list.isEmpty() || (!row.get("SERVER").isEmpty() && list.contains(row.get("SERVER").toUpperCase())));
    }

    public TResult loadById(int id) {
        return select(RECORDS, byId(id));
    }

    public TObject resolve(int id) {
        return first(RECORDS, byId(id));
    }

    public void remove(int id) {
        remove(RECORDS, byId(id));
    }

    /** Sets the status of a record. */
    public void update(Long id, String status) {
        change(RECORDS, byId(id), STATUS, status);
    }

    /** Deletes the record of the given kind ({@link AppConstants}). */
    public boolean delete(String kind, Integer id) {
        return remove(kind, byId(id));
    }

    public boolean deleteById(String kind, Integer id) {
        return delete(kind, id);
    }

    /** Saves the record of the given kind ({@link AppConstants}): replaces the one of its ID or adds it; returns the ID. */
    public synchronized long save(String kind, TObject record) {
        // A record without a readable ID counts as -1, as does a stored row without one, so it
        // replaces such a row. A record whose ID is not stored is added under a new ID, not its
        // own.
        long id = record.parseLong(ID, -1L);
        List<TObject> rows = table(kind);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).parseLong(ID, -1L) == id) {
                rows.set(i, record.clone());
                save(kind);
                return id;
            }
        }
        return insert(kind, record);
    }

    /** Marks the record of the given kind open again. */
    public boolean open(String kind, Integer id) {
        return change(kind, byId(id), STATUS, "OPEN");
    }

    public TResult getReports() {
        return select(AppConstants.REPORT, row -> true);
    }

    public TResult getReportProfiles() {
        return select(AppConstants.REPORTPROFILE, row -> true);
    }

    public TResult getMailProfiles() {
        return select(AppConstants.MAILPROFILE, row -> true);
    }

    public TResult getComputeRows() {
        return select("compute", row -> true);
    }

    /** The server list as it is stored, for the servers page. */
    public TResult getVolumeRows() {
        return select(AppConstants.ACCESSLIST, row -> true);
    }

    public TResult getNetworkRows() {
        return select("network", row -> true);
    }

    /** The members of a record. */
    public TResult find(int parentId) {
        return select(MEMBERS, is(PARENT, parentId));
    }

    public TResult loadDetails(int parentId) {
        return select(DETAILS, is(PARENT, parentId));
    }

    /** Adds a detail row to the record: the value under the key. */
    public void addDetail(int parentId, String key, String value) {
        insert(DETAILS, new TObject().put(PARENT, parentId).put(key, value));
    }

    public void removeDetail(int detailId) {
        remove(DETAILS, byId(detailId));
    }

    public TResult loadResult(int parentId) {
        return select(RESULTS, is(PARENT, parentId));
    }

    /** The stored results that belong to no other record. */
    public TResult loadResults() {
        // Only rows whose PARENT is empty.
        return select(RESULTS, row -> row.get(PARENT).isEmpty());
    }

    /** Deletes a stored result. */
    public void delete(int resultId) {
        remove(RESULTS, byId(resultId));
    }

    public TObject loadSession(Integer sessionNo) {
        return first(SESSIONS, byId(sessionNo));
    }

    /** Records a query sent to a server; returns the task's ID. */
    public Long addTask(int serverId, String query, String sessionId) {
        return insert(TASKS, new TObject().put(PARENT, serverId).put("QUERY", query).put("SESSION", sessionId)
                .put(TIME, System.currentTimeMillis()));
    }

    public void setTaskResult(Integer taskId, String result) {
        change(TASKS, byId(taskId), "RESULT", result, "FINISHED", System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ item selections

    public TResult findItems(int ownerId) {
        return select(ITEMCODES, is(PARENT, ownerId));
    }

    public void clearItems(Integer ownerId) {
        remove(ITEMCODES, is(PARENT, ownerId));
    }

    public void addItem(Integer ownerId, Integer bucket) {
        insert(ITEMCODES, new TObject().put(PARENT, ownerId).put("BUCKET", bucket).put("CODES", ""));
    }

    public void addItemCodes(Integer ownerId, Integer bucket, String codes) {
        change(ITEMCODES, is(PARENT, ownerId).and(is("BUCKET", bucket)), "CODES", codes);
    }

    // ------------------------------------------------------------------ messages and alerts

    /** Keeps a message sent through a connector. */
    public void submit(int type, String recipient, StringBuilder content, String subject, String category, boolean packed) {
        // Messages are stored under shop 0 and stamped now. The DATE this gives is what getEntries
        // filters on.
        TObject row = sample(0, type, System.currentTimeMillis());
        insert(OUTBOX, row.put("RECIPIENT", recipient).put("CONTENT", content.toString()).put("SUBJECT", subject)
                .put("CATEGORY", category).put("PACKED", packed ? 1 : 0));
    }

    public TResult getEntries(int type, String from, String to) {
        return select(OUTBOX, is(TYPE, type).and(between(from, to)));
    }

    /** The message with the ID, null when there is none. */
    public TObject getEntry(int id) {
        TObject row = first(OUTBOX, byId(id));
        // Unlike most lookups here, a missing message gives null, not an empty row.
        return row.isEmpty() ? null : row;
    }

    /** Deletes the messages whose IDs the text lists. */
    public void deleteEntries(String ids) {
        List<String> list = Arrays.asList(ids.split("\\D+"));
        // IDs are compared as exact text, so "007" does not delete message 7.
        remove(OUTBOX, row -> list.contains(row.get(ID)));
    }

    public TResult findAlerts(Integer id, String category, String column) {
        return select(ALERTS, alert(id, category, column));
    }

    public void addAlert(Integer id, String category, String column) {
        insert(ALERTS, new TObject().put(PARENT, id).put("CATEGORY", category).put("COLUMNNAME", column)
                .put(TIME, System.currentTimeMillis()));
    }

    public void removeAlert(Integer id, String category, String column) {
        remove(ALERTS, alert(id, category, column));
    }

    private static Predicate<TObject> alert(Integer id, String category, String column) {
        return is(PARENT, id).and(is("CATEGORY", category)).and(is("COLUMNNAME", column));
    }

    public TResult findRecipients(Integer reportId) {
        return select(RECIPIENTS, is(PARENT, reportId));
    }

    // ------------------------------------------------------------------ collected shop data

    public void saveSummary(Integer shopId, Double amount, Double cost, int count, Long timestamp, int type) {
        insert(SUMMARY, sample(shopId, type, timestamp).put("AMOUNT", amount).put("COST", cost).put("COUNT", count));
    }

    public void saveCount(Integer shopId, int type, String name, Integer count, Long timestamp) {
        insert(COUNTS, sample(shopId, type, timestamp).put(NAME, name).put("COUNT", count));
    }

    public void saveRecord(TObject record, Long timestamp) {
        // TIME is set from the given value as is; no DATE is added, unlike the rows made by
        // sample.
        insert(PENDING, record.clone().put(TIME, timestamp));
    }

    /** Starts a section of a shop's header data afresh. */
    public void writeSection(Integer shopId, String section) {
        // Drops every key of the section and leaves one row with an empty KEYNAME and VALUE.
        remove(SECTIONS, is(SHOP, shopId).and(is("SECTION", section)));
        insert(SECTIONS, new TObject().put(SHOP, shopId).put("SECTION", section).put("KEYNAME", "").put(VALUE, ""));
    }

    public void writeSectionValue(Integer shopId, String section, String key, Object value) {
        Predicate<TObject> match = is(SHOP, shopId).and(is("SECTION", section)).and(is("KEYNAME", key));
        // Changes the value of an existing key, else adds the key.
        if (!change(SECTIONS, match, VALUE, value)) {
            insert(SECTIONS, new TObject().put(SHOP, shopId).put("SECTION", section).put("KEYNAME", key).put(VALUE, value));
        }
    }

    public void saveStatus(Integer shopId, int type, String value1, String value2, String value3, String value4, Long timestamp) {
        insert(STATES, sample(shopId, type, timestamp).put("VALUE1", value1).put("VALUE2", value2)
                .put("VALUE3", value3).put("VALUE4", value4));
    }

    /** The latest status of the type of a shop; empty when there is none. */
    public TObject loadBalance(int shopId, int type) {
        TObject latest = new TObject();
        for (TObject row : select(STATES, is(SHOP, shopId).and(is(TYPE, type)))) {
            // With ">=", the later stored of two rows with the same TIME wins, since inserts
            // append.
            if (latest.isEmpty() || row.parseLong(TIME, 0L) >= latest.parseLong(TIME, 0L)) {
                latest = row;
            }
        }
        return latest;
    }

    public void saveItem(Integer shopId, int type, String name, Double discount, Double price, Double quantity, Long timestamp) {
        insert(ITEMS, sample(shopId, type, timestamp).put(NAME, name).put("DISCOUNT", discount).put("PRICE", price)
                .put("QUANTITY", quantity));
    }

    public void saveItemDetails(Integer shopId, int type, String name, Double value1, Double value2, Double value3,
            Double value4, Double value5, Double value6, Long timestamp) {
        insert(ITEMS, sample(shopId, type, timestamp).put(NAME, name).put("VALUE1", value1).put("VALUE2", value2)
                .put("VALUE3", value3).put("VALUE4", value4).put("VALUE5", value5).put("VALUE6", value6));
    }

    /** The items of a shop as they were stored. */
    public ArrayList<TObject> loadStoredItems(Integer shopId) {
        ArrayList<TObject> list = new ArrayList<>();
        select(ITEMS, is(SHOP, shopId)).forEach(list::add);
        return list;
    }

    public void removeItem(Integer shopId, String id) {
        // The ID is compared as text.
        remove(ITEMS, is(SHOP, shopId).and(is(ID, id)));
    }

    /** Rows of the item samples of the type of a shop. */
    public TResult queryRows(int shopId, int type) {
        return select(ITEMS, is(SHOP, shopId).and(is(TYPE, type)));
    }

    public TResult queryByType(int shopId, int type, String from, String to) {
        return select(ITEMS, is(SHOP, shopId).and(is(TYPE, type)).and(between(from, to)));
    }

    public TResult queryByName(int shopId, String name, String from, String to) {
        return select(ITEMS, is(SHOP, shopId).and(is(NAME, name)).and(between(from, to)));
    }

    public void saveTotals(Integer shopId, int type, Double value1, Double value2, Double value3, Double value4, Long timestamp) {
        insert(TOTALS, sample(shopId, type, timestamp).put("VALUE1", value1).put("VALUE2", value2)
                .put("VALUE3", value3).put("VALUE4", value4));
    }

    public void saveDayEndCount(Integer shopId, int type, int count, Long timestamp) {
        insert(DAYEND, sample(shopId, type, timestamp).put("COUNT", count));
    }

    /** Drops the sales of a shop stored for the day, before they are saved again. */
    public void prepareSales(Integer shopId, LocalDateTime day) {
        long start = epoch(day.toLocalDate().atStartOfDay());
        // The day runs from local midnight to one millisecond before the next midnight, so it is
        // also right on days of 23 or 25 hours.
        long end = epoch(day.toLocalDate().plusDays(1).atStartOfDay()) - 1;
        remove(SALES, is(SHOP, shopId).and(between(start, end)));
    }

    public void saveSale(Integer shopId, Integer type, String name, Double amount, Long count, Long timestamp) {
        // A null type is stored as 0.
        insert(SALES, sample(shopId, type == null ? 0 : type, timestamp).put(NAME, name).put("AMOUNT", amount)
                .put("COUNT", count));
    }

    /** Sales of a shop in the time range, of one name or of all when the name is empty. */
    public TResult queryRange(int shopId, String name, Long from, Long to) {
        // An empty name selects all, and a null name or null bound throws. listSales and listItems
        // take null for all instead.
        return select(SALES, is(SHOP, shopId).and(row -> name.isEmpty() || row.get(NAME).equalsIgnoreCase(name))
                .and(between(from, to)));
    }

    /** Sales of a type of a shop in the time range. */
    public TResult listSales(int shopId, int type, String name, long from, long to) {
        return select(SALES, is(SHOP, shopId).and(is(TYPE, type))
                .and(row -> name == null || row.get(NAME).equalsIgnoreCase(name)).and(between(from, to)));
    }

    /** The summaries of a shop in the time range. */
    public TResult findHistory(int shopId, Long from, Long to) {
        return select(SUMMARY, is(SHOP, shopId).and(between(from, to)));
    }

    /** Summaries of the type of a shop since the date. */
    public TResult loadEntries(int shopId, int type, String since) {
        // DATE text from the given text on, inclusive.
        return select(SUMMARY, is(SHOP, shopId).and(is(TYPE, type)).and(row -> row.get(DATE).compareTo(since) >= 0));
    }

    /** Item samples of a shop in the time range, of one name or of all when the name is null. */
    public TResult listItems(int shopId, String name, long from, long to) {
        return select(ITEMS, is(SHOP, shopId).and(row -> name == null || row.get(NAME).equalsIgnoreCase(name))
                .and(between(from, to)));
    }

    /** The entries of a shop that have the four values. */
    public ArrayList<TObject> findEntries(Integer shopId, String value1, String value2, int value3, int value4) {
        // A row matches when the four texts appear among any of its values, case-sensitive and in
        // any field, SHOPID included. A null value1 or value2 throws.
        List<String> wanted = List.of(value1, value2, String.valueOf(value3), String.valueOf(value4));
        ArrayList<TObject> list = new ArrayList<>();
        for (TObject row : select(ENTRIES, is(SHOP, shopId))) {
            List<String> values = new ArrayList<>();
            for (var entry : row) {
                values.add(row.get(entry.getKey()));
            }
            if (values.containsAll(wanted)) {
                list.add(row);
            }
        }
        return list;
    }

    public void addEntry(Integer shopId, TObject entry) {
        // SHOPID overwrites any shop ID the entry carries.
        insert(ENTRIES, entry.clone().put(SHOP, shopId));
    }

    public void saveTransferIn(Integer shopId, Long timestamp, TObject item) {
        // Both directions share one table, told apart by DIRECTION.
        insert(TRANSFERS, item.clone().put(SHOP, shopId).put(TIME, timestamp).put("DIRECTION", "IN"));
    }

    public void saveTransferOut(Integer shopId, Long timestamp, TObject item) {
        insert(TRANSFERS, item.clone().put(SHOP, shopId).put(TIME, timestamp).put("DIRECTION", "OUT"));
    }

    /** The totals of a shop in the time range. */
    public TResult listTotals(int shopId, long from, long to) {
        return select(TOTALS, is(SHOP, shopId).and(between(from, to)));
    }

    /** The header sections of a shop: rows of SECTION, KEYNAME and VALUE. */
    public TResult loadSections(int shopId) {
        return select(SECTIONS, is(SHOP, shopId));
    }
}

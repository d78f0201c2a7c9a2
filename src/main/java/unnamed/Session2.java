package unnamed;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.AppLogger;
import app.Bootstrap;
import shop.func.MyCache;
import shop.func.ProcessRunner;
import tobject.TObject;
import tobject.TResult;

/**
 * An administrator session on one server. It is opened from the server's row (keys NAME, ADDRESS, PORT,
 * USER, PASSWORD and, optionally, CLIENT: the path of the administrative command line client, found on the
 * PATH when not given). Every command runs through the client in list mode; its records come back as a
 * TResult whose keys are the column names. Results read with the cache flag are kept for a few minutes.
 */
public class Session2 implements DashboardEntry {

	/**
	 * Shared by all sessions, so session ids are distinct within a run and start at 1.
	 */
	private static final AtomicInteger counter = new AtomicInteger();
	/**
	 * Cached results last 300 seconds, five minutes.
	 */
	private static final int CACHE_SECONDS = 300;
	private static final String YES = "YES";
	/** The server's message for a select without rows. */
	private static final String NO_MATCH = "ANR2034E";

	private final TObject server;
	private final Integer sessionId = counter.incrementAndGet();
	/**
	 * The cache keys this session stored, so reload can drop exactly those. The set holds each key
	 * once.
	 */
	private final LinkedHashSet<String> cachedQueries = new LinkedHashSet<>();
	private boolean connected = false;
	private TObject info = null;
	private Object handler = null;

	/** True once the configuration has been read (see {@link #loadConfig()}). */
	public boolean initial = false;
	/** Server status rows, read by {@link #loadConfig()}. */
	public TResult statusResult = new TResult();
	/** Rows of the pending verification, read by {@link #startVerification()}. */
	public TResult tertiaryResult = new TResult();
	/** The colour choice shown for this session. */
	public final View context = new View();

	public Session2(TObject row) throws DataException {
		// A missing or empty row is refused, so every session has a server row.
		if (row == null || row.isEmpty()) {
			throw new DataException("Server", "", "No server given", "");
		}
		server = row.clone();
	}

	/** Session on the server of that name in the server list. */
	public Session2(String serverName) throws DataException {
		this(Bootstrap.pendingTable.searchObj("NAME", serverName));
	}

	/** A session on the same server, for a page that reads some of its data its own way. */
	protected Session2(Session2 session) {
		// The copy starts unconnected, with its own id and no cached keys, and performs no check
		// of the row.
		server = session.server.clone();
	}

	// ------------------------------------------------------------------ running commands

	/**
	 * The statement with each {@code ?} replaced by the next value as a literal: a number as it is,
	 * anything else as a quoted string. The administrative client takes no bound values, so the
	 * values are passed here, apart from the statement's text.
	 */
	public static String bind(String statement, Object... values) {
		StringBuilder sb = new StringBuilder();
		int next = 0;
		// Every ? is replaced, even one inside a quoted literal. A value past the last ? is
		// ignored, and a ? with no value left throws ArrayIndexOutOfBoundsException.
		for (char c : statement.toCharArray()) {
			if (c != '?') {
				sb.append(c);
			} else if (values[next] instanceof Number number) {
				sb.append(number);
				next++;
			} else {
				// Quotes inside the value are doubled. For example, bind("where node_name=? and
				// x>?", "O'K", 5) gives "where node_name='O''K' and x>5". A null value becomes
				// 'null'.
				sb.append('\'').append(String.valueOf(values[next++]).replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	private String field(String key) {
		return server.get(key);
	}

	/**
	 * Runs one command on the server and returns its records.
	 */
	public TResult select(String command) throws DataException {
		ArrayList<String> args = new ArrayList<>();
		// Without CLIENT the client is looked up by name.
		args.add(server.getOrElse("CLIENT", "dsmadmc"));
		args.add("-id=" + field("USER"));
		args.add("-password=" + field("PASSWORD"));
		// Address and port are passed only when given, otherwise the client's own settings apply.
		if (!server.isEmptyValue("ADDRESS")) {
			args.add("-tcpserveraddress=" + field("ADDRESS"));
		}
		if (!server.isEmptyValue("PORT")) {
			args.add("-tcpport=" + field("PORT"));
		}
		// No headers and list mode make the output "Key: value" lines, one record per block, which
		// is the form parse expects.
		args.add("-dataonly=yes");
		args.add("-displaymode=list");
		args.add(command);

		ProcessRunner runner = new ProcessRunner("UTF-8");
		runner.setCommand(args);
		// A client that could not be run is reported as a DataException naming the command.
		if (!runner.run()) {
			throw new DataException(getName(), command, "The command could not be run", "");
		}
		return parse(runner.getOutput(), command);
	}

	private TResult parse(List<String> lines, String command) throws DataException {
		TResult result = new TResult();
		TObject record = new TObject();
		for (String line : lines) {
			String text = line.trim();
			// The no-rows message ends the read with the records gathered so far, usually none.
			if (text.startsWith(NO_MATCH)) {
				return result;
			}
			// Server or client messages ending in E or S (error or severe) make the whole command
			// fail.
			if (text.matches("AN[RS]\\d{4}[ES].*")) {
				throw new DataException(getName(), command, text, "");
			}
			int colon = text.indexOf(':');
			// Each blank or colon-less line closes the current record, even an empty one.
			if (text.isEmpty() || colon < 0) {
				result.add(record);
				record = new TObject();
				continue;
			}
			// The label becomes an upper-case key, so "Last Access Date/Time" becomes
			// "LAST_ACCESS_DATE_TIME". Splitting at the first colon keeps times such as 12:30:00
			// whole in the value.
			String key = text.substring(0, colon).trim().toUpperCase().replaceAll("[^A-Z0-9]+", "_");
			record.put(key, text.substring(colon + 1).trim());
		}
		// The last record has no closing line after it.
		result.add(record);
		return result;
	}

	private TResult cached(String command, boolean useCache) throws DataException {
		// The server name is part of the key, so two sessions on the same command don't share
		// rows.
		String key = getName() + ":" + command;
		TResult result = MyCache.lookup(key, AppLogger.LOGGER_MAIN, false, useCache);
		if (result != null) {
			return result;
		}
		// What is read is stored and its key remembered, even when the cache flag was off. A fresh
		// read therefore renews the cache.
		result = select(command);
		MyCache.setToCache(key, CACHE_SECONDS, result);
		cachedQueries.add(key);
		return result;
	}

	private TResult table(String name, boolean useCache) throws DataException {
		// refresh rebuilds this exact key. The "select * from " prefix and the lower-casing must
		// stay the same in both.
		return cached("select * from " + name.toLowerCase(), useCache);
	}

	/** Rows of a table; empty, with the error logged, when it can't be read. */
	private TResult quietly(String name) {
		try {
			return table(name, true);
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return new TResult();
		}
	}

	private TResult quietlyRun(String command) {
		try {
			return select(command);
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return new TResult();
		}
	}

	private TObject pairs(TResult rows, String keyColumn, String valueColumn) {
		TObject object = new TObject();
		for (TObject row : rows) {
			object.put(row.get(keyColumn), row.get(valueColumn));
		}
		return object;
	}

	private void applyChanges(String verb, TObject before, TObject after) throws DataException {
		for (Map.Entry<String, tobject.Fonts> entry : after) {
			String key = entry.getKey();
			// One command is sent per changed key, and keys found only in before are ignored. A
			// failure stops the loop with the earlier commands already applied.
			if (!before.get(key).equals(after.get(key))) {
				select(verb + " " + key + " " + after.get(key));
			}
		}
	}

	// ------------------------------------------------------------------ connection

	public void connect(boolean useCache, boolean quiet) throws DataException {
		// connected becomes true only after the status was read.
		info = cached("query status", useCache).first();
		connected = true;
		if (!quiet) {
			AppLogger.LOGGER_MAIN.write(Level.INFO, "Connected to " + getName());
		}
	}

	public void connect() {
		try {
			connect(false, false);
		} catch (DataException e) {
			// A failed connect always leaves the session marked as not connected.
			connected = false;
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void prepare() throws DataException {
		// Connects only once. Later calls do nothing while connected.
		if (!connected) {
			connect(false, true);
		}
	}

	public void initialize() throws DataException {
		prepare();
	}

	public void reload() {
		// Drops only the keys this session stored. info and initial are reset, so the status and
		// configuration are read again.
		cachedQueries.forEach(MyCache::clearCache);
		cachedQueries.clear();
		info = null;
		initial = false;
	}

	/** The next read of the table comes from the server. */
	public void refresh(Object table) {
		// The table is named by its string form, enum names included, so ActionCodes.RETENTIONSET
		// drops "select * from retentionset". Other cached commands, such as "query status", are
		// not touched.
		MyCache.clearCache(getName() + ":select * from " + String.valueOf(table).toLowerCase());
	}

	public void clearCache(ActionCodes table) {
		refresh(table);
	}

	public void activate(ActionCodes table) {
		refresh(table);
	}

	/** Reads the table, so that the views on it find its rows. */
	public TResult open(ActionCodes table) {
		return quietly(table.name());
	}

	public TResult showView(ActionCodes table) {
		return open(table);
	}

	/** Shows the server's help on the table's commands. */
	public void showHelp(ActionCodes table) {
		MessageDialog.openInformation(getShell(), table.name(), readText("help " + table.name().toLowerCase()));
	}

	/** Registers a table the caller shows: its rows are read fresh from now on. */
	public void registerTable(Object table) {
		refresh(table);
	}

	public void close() {
		// Closing also forgets everything this session cached.
		reload();
		connected = false;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	// ------------------------------------------------------------------ identity and rights

	public String getName() {
		// The name is part of every cache key and settings section, so a change of NAME orphans
		// both.
		return server.getOrElse("NAME", field("ADDRESS"));
	}

	public String getTitle() {
		return getName();
	}

	public Integer getSessionId() {
		return sessionId;
	}

	public int getId() {
		// A missing or non-numeric ID counts as 0.
		return server.parseInt("ID", 0);
	}

	/** The id the dashboard of the session is kept under. */
	@Override
	public Integer getGroupId() {
		return getId();
	}

	public Shell getShell() {
		return Display.getCurrent().getActiveShell();
	}

	public TObject getRecord(boolean copy) {
		return copy ? server.clone() : server;
	}

	public TObject getServerInfo() throws DataException {
		// Kept in the session itself, apart from MyCache, until reload or close.
		if (info == null) {
			info = select("query status").first();
		}
		return info;
	}

	public TObject getInfo() {
		return info == null ? TObject.EMPTY : info;
	}

	public TResult fetchUsers() throws DataException {
		// Read past the cache, so rights follow the server's current list.
		return cached("select admin_name, system_priv, policy_priv, storage_priv, operator_priv from admins", false);
	}

	private TObject currentAdmin() throws DataException {
		return fetchUsers().searchObj("ADMIN_NAME", field("USER"));
	}

	public boolean checkAccess() {
		try {
			return !currentAdmin().isEmpty();
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return false;
		}
	}

	public boolean hasRight(String right) {
		try {
			TObject admin = currentAdmin();
			// System privilege grants every right. A failed read grants none.
			return admin.get("SYSTEM_PRIV").equalsIgnoreCase(YES) || admin.get(right).equalsIgnoreCase(YES);
		} catch (DataException e) {
			return false;
		}
	}

	public boolean isAllowed(Object user) {
		return user != null;
	}

	/** A feature is on unless the server row lists it under DISABLED. */
	public boolean hasFeature(String feature) {
		// Feature names are compared ignoring case.
		return server.getList("DISABLED").stream().noneMatch(feature::equalsIgnoreCase);
	}

	public boolean isEnabled(String feature) {
		return hasFeature(feature);
	}

	public boolean isLicensed() throws DataException {
		TObject license = cached("query license", true).first();
		// Only a compliance of VALID, in any case, counts as licensed.
		return license.get("SERVER_LICENSE_COMPLIANCE").equalsIgnoreCase("VALID");
	}

	// ------------------------------------------------------------------ local settings

	public TObject getSettings(String section) {
		// Sections are kept per server as "name.section", for example "SRV1.SETTINGS".
		return Bootstrap.config.loadSettings(getName() + "." + section);
	}

	public TObject getSettings() {
		return getSettings("SETTINGS");
	}

	public TObject getPreferences() {
		return getSettings("PREFERENCES");
	}

	public TObject getPrefs() {
		return getPreferences();
	}

	public TObject getStore() {
		return getSettings("STORE");
	}

	public TObject getConfig() {
		return getSettings("CONFIG");
	}

	public TObject getSection(String section) {
		return getSettings(section);
	}

	public ArrayList<String> getChoices() {
		return getSettings().getList("CHOICES");
	}

	// ------------------------------------------------------------------ server data

	public TResult load() throws DataException {
		return table("nodes", true);
	}

	public TResult getResult() {
		return quietly("nodes");
	}

	public TResult getResult(boolean useCache) {
		try {
			return table("nodes", useCache);
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return new TResult();
		}
	}

	public TResult loadResult(boolean useCache) throws DataException {
		return table("domains", useCache);
	}

	public TResult loadResult() throws DataException {
		return table("domains", true);
	}

	public void loadConfig() {
		try {
			statusResult = table("status", true);
			// initial is set only when the status rows were read.
			initial = true;
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
		}
	}

	public void startVerification() {
		try {
			tertiaryResult = select("audit license");
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
		}
	}

	public TObject getConfig(boolean useCache) throws DataException {
		return table("status", useCache).first();
	}

	public TObject getOptions(boolean useCache) throws DataException {
		return pairs(table("options", useCache), "OPTION_NAME", "OPTION_VALUE");
	}

	public TObject getExtraOptions(boolean useCache) throws DataException {
		return getConfig(useCache);
	}

	public TObject getAdvancedOptions() throws DataException {
		return getConfig(true).clone();
	}

	public TResult getRules(boolean useCache) throws DataException {
		return table("client_schedules", useCache);
	}

	public TResult getPending(boolean useCache) throws DataException {
		return table("processes", useCache);
	}

	public TResult getItems(boolean useCache) throws DataException {
		return table("nodes", useCache);
	}

	public ArrayList<String> getItems() {
		return quietly("nodes").columnValues("NODE_NAME");
	}

	public ArrayList<String> getSources() throws DataException {
		return table("domains", true).columnValues("DOMAIN_NAME");
	}

	public TResult getCategoryTable() throws DataException {
		return table("devclasses", true);
	}

	public TResult getItemTable(String domain) throws DataException {
		return getItems(true).filterEquals("DOMAIN_NAME", domain);
	}

	public TResult getStatuses() throws DataException {
		return table("events", true);
	}

	public TResult getOpenEntries() throws DataException {
		return table("sessions", false);
	}

	public TResult getClosedEntries(boolean useCache) throws DataException {
		return table("summary", useCache);
	}

	public TResult getLinks(boolean useCache) throws DataException {
		return table("associations", useCache);
	}

	public TResult getFilters(boolean useCache) throws DataException {
		return table("nodegroup", useCache);
	}

	public TResult getAlerts(boolean useCache) throws DataException {
		return table("alerts", useCache);
	}

	public TResult getRecords(int days) throws DataException {
		return select("query actlog begindate=today-" + days);
	}

	public TResult getPrimaryItems() throws DataException {
		return table("stgpools", true);
	}

	public TResult getSecondaryItems() throws DataException {
		return table("libraries", true);
	}

	public TResult getTertiaryItems() throws DataException {
		return table("drives", true);
	}

	public TResult getQuaternaryItems() throws DataException {
		return table("paths", true);
	}

	public TResult listItems(boolean useCache) throws DataException {
		return table("devclasses", useCache);
	}

	public TResult loadFilterItems() throws DataException {
		return table("collocgroup", true);
	}

	public TResult loadRows(boolean useCache) throws DataException {
		return table("volumes", useCache);
	}

	public TResult loadExtraRows(boolean useCache) throws DataException {
		return table("libvolumes", useCache);
	}

	public TResult loadDetailRows() throws DataException {
		return table("drives", true);
	}

	public TResult fetchFirstItems() throws DataException {
		return table("volumes", false);
	}

	public TResult fetchFirstItemsFor(String status) throws DataException {
		return fetchFirstItems().filterEquals("STATUS", status);
	}

	public TResult fetchStatusItems(String status) throws DataException {
		TResult volumes = fetchFirstItems();
		return status.isEmpty() ? volumes : volumes.filterEquals("STATUS", status);
	}

	public TResult fetchSecondItems() throws DataException {
		return table("libvolumes", false);
	}

	public TResult queryRows(String table) throws DataException {
		return table(table, false);
	}

	/** Runs the command kind with the date and the file date as its arguments. */
	public TResult process(String date, String fileDate, String kind) throws DataException {
		return select(kind + " " + date + " " + fileDate);
	}

	public TResult selectAll() throws DataException {
		return table("nodes", true);
	}

	public TResult selectResults(boolean useCache) throws DataException {
		return table("filespaces", useCache);
	}

	public ArrayList<String> getTagNames() throws DataException {
		return table("nodegroup", true).distinctColumnValues("NODEGROUP_NAME");
	}

	public TObject getItem(String name) throws DataException {
		return getItems(true).searchObj("NODE_NAME", name);
	}

	public TObject lookup(String name) throws DataException {
		return getItem(name);
	}

	public TObject loadObject(String name) throws DataException {
		return select("query node " + name + " format=detailed").first();
	}

	public TObject getObject(String name) {
		try {
			return loadObject(name);
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return new TObject();
		}
	}

	public TObject loadByTag(String tag) throws DataException {
		return select("query domain " + tag + " format=detailed").first();
	}

	public TObject loadByName(String type, String name) throws DataException {
		return select("query " + type + " " + name + " format=detailed").first();
	}

	/** The output of a command as text, or the error it gave. */
	public String readText(String command) {
		StringBuilder text = new StringBuilder();
		try {
			for (TObject row : select(command)) {
				for (Map.Entry<String, tobject.Fonts> entry : row) {
					text.append(entry.getKey()).append(": ").append(entry.getValue().value).append("\n");
				}
				text.append("\n");
			}
		} catch (DataException e) {
			text.append(e.getMessage());
		}
		return text.toString();
	}

	// ------------------------------------------------------------------ changes

	public void save(boolean useCache, boolean quiet) throws DataException {
		connect(useCache, quiet);
		Bootstrap.config.storeServer(server);
	}

	public void validateOptions(TObject before, TObject after) throws DataException {
		for (Map.Entry<String, tobject.Fonts> entry : after) {
			if (!before.hasKey(entry.getKey())) {
				throw new DataException(getName(), entry.getKey(), "Unknown option " + entry.getKey(), "");
			}
		}
	}

	public void saveOptions(TObject before, TObject after) throws DataException {
		applyChanges("setopt", before, after);
		refresh("options");
	}

	public void saveAdvancedOptions(TObject before, TObject after) throws DataException {
		applyChanges("set", before, after);
		refresh("status");
	}

	public void updateSetting(String name, int value) throws DataException {
		select("set " + name + " " + value);
		refresh("status");
	}

	public void setServerEnabled(boolean enabled) throws DataException {
		select(enabled ? "enable sessions all" : "disable sessions all");
	}

	public void setBackupEnabled(String value) throws DataException {
		select("set dbrecovery " + value);
	}

	public void setBackupPassword(String password) throws DataException {
		select("set serverpassword " + password);
	}

	public void setBackupLevel(String level) throws DataException {
		select("set dbreportmode " + level);
	}

	// ------------------------------------------------------------------ objects and lookups

	/** Template of a new object of a kind, from the local settings of that kind. */
	public TObject createObject(String kind) {
		return getSettings(kind).clone();
	}

	public TObject create(String kind) {
		return createObject(kind);
	}

	public TObject newObject(String kind) {
		return createObject(kind);
	}

	public TObject getTemplate(String kind) {
		return createObject(kind);
	}

	public TObject getTextSetting(String kind) {
		return createObject(kind);
	}

	public String getString(String key) {
		return getSettings().get(key);
	}

	public ArrayList<String> getColumns() {
		return getSettings().getList("COLUMNS");
	}

	public ArrayList<String> getMenuItems() {
		return getSettings().getList("MENU");
	}

	public TObject getContext() {
		return server.clone();
	}

	public boolean hasFlag(String flag) {
		return hasFeature(flag);
	}

	public boolean isReady() {
		return connected;
	}

	/** The session itself serves the device queries. */
	public Session2 openDevices() {
		registerTable("devclasses");
		return this;
	}

	/** The session itself runs the queries. */
	public Session2 createQuery() {
		return this;
	}

	public TResult list(String table) {
		return quietly(table);
	}

	public TResult execute(String command) {
		return quietlyRun(command);
	}

	public TResult query(String command) throws DataException {
		return select(command);
	}

	/** Runs request COMMAND; the monitor, if any, shows it while it runs. */
	public TResult call(TObject request, int timeoutMillis, IProgressMonitor monitor) throws DataException {
		String command = request.get("COMMAND");
		if (monitor != null) {
			// The work has no known length, so the monitor shows it as running. It is ended in
			// finally, also when the command fails.
			monitor.beginTask(command, IProgressMonitor.UNKNOWN);
		}
		try {
			return select(command);
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	/** Activity log entries matching the filter, its entries given as the command's KEY=VALUE options. */
	public TResult search(TObject filter, IProgressMonitor monitor) throws DataException {
		TObject request = new TObject().put("COMMAND", FirstReportTask.command("query actlog", filter));
		return call(request, 0, monitor);
	}

	public TResult find(String search, String from, String to) throws DataException {
		// With an empty search text the command gets no search option.
		return select("query actlog begindate=" + from + " enddate=" + to + (search.isEmpty() ? "" : " search=" + search));
	}

	/** Activity log between two times, each given as "date time". */
	public TResult loadRange(String from, String to) throws DataException {
		// Date and time are split at the first space. For example, "today-1 08:00" gives
		// begindate=today-1 begintime=08:00, and a bare "today" gives no time option.
		String[] start = from.split(" ", 2);
		String[] end = to.split(" ", 2);
		return select("query actlog begindate=" + start[0] + (start.length > 1 ? " begintime=" + start[1] : "")
				+ " enddate=" + end[0] + (end.length > 1 ? " endtime=" + end[1] : ""));
	}

	public TObject find(String name) {
		return quietly("nodes").searchObj("NODE_NAME", name);
	}

	public TResult find(String column, String value) {
		return quietly("nodes").filterEquals(column, value);
	}

	public TResult findBy(String column, String value) {
		return find(column, value);
	}

	public TObject findObject(String name) throws DataException {
		return getItem(name);
	}

	public TObject findRecord(String name) throws DataException {
		return loadObject(name);
	}

	/** The nodes of the policy domain. */
	public TResult listFor(String domain) throws DataException {
		return table("nodes", false).filterEquals("DOMAIN_NAME", domain);
	}

	public TResult findGroup(String name) {
		return quietly("nodegroup").filterEquals("NODEGROUP_NAME", name);
	}

	public TResult listGroups() {
		return quietly("collocgroup");
	}

	/** Puts the members in the collocation group; no members takes all of them out. */
	public void assignGroup(String group, String members) throws DataException {
		// An empty member list deletes every member of the group.
		select(members.isEmpty() ? "delete collocmember " + group + " *" : "define collocmember " + group + " " + members);
		refresh("collocmember");
	}

	public void deleteGroup(String group) throws DataException {
		select("delete collocgroup " + group);
		refresh("collocgroup");
	}

	public void deleteRule(String rule) throws DataException {
		select("delete schedule " + rule + " type=administrative");
		refresh("admin_schedules");
	}

	public TResult getRuleMembers(String rule) throws DataException {
		return table("associations", false).filterEquals("SCHEDULE_NAME", rule);
	}

	public void apply(String option, String value) throws DataException {
		select("setopt " + option + " " + value);
		refresh("options");
	}

	public TResult getInfoResult() {
		TResult result = new TResult();
		result.add(getInfo().clone());
		return result;
	}

	public TResult fetchStatus() {
		return quietly("status");
	}

	public TResult fetchAll() throws DataException {
		return table("nodes", true);
	}

	public TResult fetchAll(boolean useCache) throws DataException {
		return table("nodes", useCache);
	}

	public TResult fetchRecords(String node) throws DataException {
		return table("filespaces", false).filterEquals("NODE_NAME", node);
	}

	public TResult loadAll() throws DataException {
		return table("servers", false);
	}

	public TResult loadEntries() throws DataException {
		return table("volhistory", false);
	}

	/** The server groups the server belongs to. */
	public TResult loadEntries(String server) throws DataException {
		return table("groupmember", false).filterEquals("MEMBER_NAME", server);
	}

	public TResult loadRecord(String name) throws DataException {
		TResult result = new TResult();
		result.add(loadObject(name));
		return result;
	}

	public TResult loadSummary() throws DataException {
		return table("summary", false);
	}

	public TResult queryRetentionSets() throws DataException {
		return table("retsets", false);
	}

	/**
	 * Stores the entry and returns it as a result: a server definition is updated on the server with
	 * the values that "define server" takes (ConfigReader2), a device class row gets its mount settings
	 * (ValueSaver), any other entry goes to the local store.
	 */
	public TResult saveObject(TObject entry) throws DataException {
		prepare();
		if (entry.hasKey("SERVER_NAME")) {
			// Double quotes in the description become single quotes, so they can't end the quoted
			// value.
			select("update server " + entry.get("SERVER_NAME") + " hladdress=" + entry.get("HL_ADDRESS") + " lladdress="
					+ entry.get("LL_ADDRESS") + " description=\"" + entry.get("DESCRIPTION").replace("\"", "'") + "\"");
			refresh("servers");
		} else if (entry.hasKey("DEVCLASS_NAME") && entry.hasKey("DEVTYPE")) {
			new ValueSaver(this, entry).store();
		} else {
			Bootstrap.config.store(entry);
		}
		TResult result = new TResult();
		result.add(entry.clone());
		return result;
	}

	public TResult loadResult(String table) throws DataException {
		return table(table, false);
	}

	public TResult execute(String command, String target) throws DataException {
		return select(command + " " + target);
	}

	/** Runs the command; the result carries what was done as its message. */
	public TResult process(String command) throws DataException {
		TResult result = select(command);
		// The result carries "server: command" as its message.
		result.setErrorState(getName() + ": " + command);
		return result;
	}

	/** True when the table can be read. */
	public boolean checkAccess(ActionCodes table) {
		try {
			table(table.name(), true);
			return true;
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return false;
		}
	}

	public TResult select(ActionCodes table) {
		return quietly(table.name());
	}

	/** The rules page's rows: the administrative schedules, which ActionDialog defines and deleteRule deletes. */
	public TResult getRules() throws DataException {
		return table("admin_schedules", true);
	}

	/** Deletes the definition of the other server. */
	public void delete(String server) throws DataException {
		select("delete server " + server);
		refresh("servers");
	}

	/** The name the pages show the session under. */
	public String context() {
		return getName();
	}

	/** The members of the rule. */
	public TResult queryChildren(String rule) throws DataException {
		return getRuleMembers(rule);
	}

	/** The next read of that kind of data comes from the server. */
	public void invalidate(DataKind kind) {
		refresh(kind);
	}

	/** Forgets the rows read so far, those of the table with them: the next reads come from the server. */
	public void setCache(Colors table) {
		refresh(table);
		// reload then drops every key this session cached, so this is wider than the one table.
		reload();
	}

	/** Activity log between two times ("date time"), narrowed to the messages that contain the text. */
	public TResult fetch(String from, String to, String text) throws DataException {
		TResult rows = loadRange(from, to);
		// This text match is case-sensitive, unlike the one in search.
		return text.isEmpty() ? rows : rows.filter(row -> row.get("MESSAGE").contains(text));
	}

	public TObject getOptions() {
		return pairs(quietly("options"), "OPTION_NAME", "OPTION_VALUE");
	}

	// ------------------------------------------------------------------ settings pages

	/** The administrator the session is signed in as; empty when it can't be read. */
	public TObject getCurrent() {
		try {
			return currentAdmin();
		} catch (DataException e) {
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
			return new TObject();
		}
	}

	/** The values of the edited administrator that differ from the stored ones. */
	public TObject prepare(TObject before, TObject after) {
		TObject changes = new TObject();
		for (Map.Entry<String, tobject.Fonts> entry : after) {
			if (!before.get(entry.getKey()).equals(after.get(entry.getKey()))) {
				changes.put(entry.getKey(), after.get(entry.getKey()));
			}
		}
		return changes;
	}

	/** Updates the administrator with the values that changed. */
	public void commit(TObject before, TObject after) throws DataException {
		String name = after.get("ADMIN_NAME");
		for (Map.Entry<String, tobject.Fonts> entry : prepare(before, after)) {
			// ADMIN_NAME names the administrator and is never sent as an option. The other keys
			// are sent lower-cased.
			if (!entry.getKey().equals("ADMIN_NAME")) {
				select("update admin " + name + " " + entry.getKey().toLowerCase() + "=" + after.get(entry.getKey()));
			}
		}
		refresh("admins");
	}

	/** Locks or unlocks the administrator. */
	public void publish(String name, boolean locked) throws DataException {
		select((locked ? "lock admin " : "unlock admin ") + name);
		refresh("admins");
	}

	/** The rows of the table that belong to the option set. */
	public TResult loadEntries(String table, String set) throws DataException {
		return table(table, false).filterEquals("OPTIONSET_NAME", set);
	}

	/** The option of the option set; empty when there is none. */
	public TObject findEntry(String set, String option) throws DataException {
		return loadEntries("clientopts", set).searchObj("OPTION_NAME", option);
	}

	public TResult deleteEntry(String set, String option) throws DataException {
		TResult result = select("delete clientopt " + set + " " + option);
		refresh("clientopts");
		return result;
	}

	/** Tells the pages that show the table that it changed: its cached rows are dropped. */
	public void send(ActionCodes table) {
		clearCache(table);
	}

	/** The server definitions. */
	public TResult loadSettings() throws DataException {
		return table("servers", false);
	}

	/** The nodes that replicate to the server of the definition. */
	public TResult loadItems(String server) throws DataException {
		return table("nodes", false).filterEquals("REPL_SERVER", server);
	}

	/** Deletes the server definition. */
	public void remove(String name) throws DataException {
		select("delete server " + name);
		refresh("servers");
	}

	/**
	 * Rows of the table that hold the keyword and the status in any column, sorted by the order
	 * column; at most count rows are read (a number, else all), and page n (from 1) shows the
	 * n-th limit rows of them, page 0 all of them.
	 */
	public TResult search(String table, String order, int page, int limit, String count, String keyword, String status,
			String sort) throws DataException {
		// Sorting works on a clone of the rows.
		TResult rows = table(table, false).clone();
		if (!order.isEmpty()) {
			if (sort.equalsIgnoreCase("DESC")) {
				rows.sortDesc(order);
			} else {
				rows.sortAsc(order);
			}
		}
		// A count that is not all digits, like "ALL", means no limit. The count limits the rows
		// scanned before filtering, so with 10 only the first 10 sorted rows are examined.
		int max = count.trim().matches("\\d+") ? Integer.parseInt(count.trim()) : Integer.MAX_VALUE;
		TResult found = new TResult();
		int index = 0;
		for (TObject row : rows) {
			if (index >= max) {
				break;
			}
			index++;
			if (contains(row, keyword, false) && contains(row, status, true)) {
				found.add(row);
			}
		}
		if (page <= 0 || limit <= 0) {
			return found;
		}
		TResult shown = new TResult();
		// Page 2 with limit 100 gives matches 100 to 199, and a page past the end gives no rows.
		for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
			shown.add(found.getRow(i));
		}
		return shown;
	}

	/**
	 * A status must equal a whole column value, while a keyword may be any part of one. Both
	 * ignore case, and an empty text matches every row.
	 */
	private static boolean contains(TObject row, String text, boolean whole) {
		if (text.isEmpty()) {
			return true;
		}
		for (Map.Entry<String, tobject.Fonts> entry : row) {
			String value = row.get(entry.getKey());
			if (whole ? value.equalsIgnoreCase(text) : value.toUpperCase().contains(text.toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ report figures

	/** Key of the server's row in the server list. */
	public String getSelectedKey() {
		return getName();
	}

	public int getDefaultPageIndex() {
		return getSettings().parseInt("PAGE_INDEX", 0);
	}

	public int getDefaultPageSize() {
		return getSettings().parseInt("PAGE_SIZE", 50);
	}

	/** Estimated capacity of the storage pools, in MB. */
	public Double getTotal() throws DataException {
		return table("stgpools", true).sumDouble("EST_CAPACITY_MB");
	}

	/** Used part of the storage pools, in MB. */
	public Double getAmount() throws DataException {
		double used = 0;
		for (TObject pool : table("stgpools", true)) {
			// Used space per pool is its capacity times its percentage. For example, 1000 MB at 40
			// gives 400 MB.
			used += pool.getDouble("EST_CAPACITY_MB") * pool.getDouble("PCT_UTILIZED") / 100;
		}
		return used;
	}

	/** Data stored for the nodes, in MB. */
	public Double getWeight() throws DataException {
		return table("occupancy", true).sumDouble("LOGICAL_MB");
	}

	/** The signed-in administrator's row. */
	public TObject getOwner() throws DataException {
		return currentAdmin();
	}

	public TObject getProfile() throws DataException {
		return getConfig(true);
	}

	public TObject loadStatus(boolean useCache) throws DataException {
		return getConfig(useCache);
	}

	public TResult loadEvents(boolean useCache) throws DataException {
		return table("events", useCache);
	}

	public TObject loadCounts(boolean useCache) throws DataException {
		return cached("select count(*) as NODES from nodes", useCache).first();
	}

	public TResult loadTotals(boolean useCache) throws DataException {
		return table("occupancy", useCache);
	}

	public TObject loadStorage(boolean useCache) throws DataException {
		return table("db", useCache).first();
	}

	public TObject loadUsage(boolean useCache) throws DataException {
		return table("log", useCache).first();
	}

	public boolean hasOption(String option) {
		return hasFeature(option);
	}

	/** Volumes in the libraries; without scratch volumes unless asked for. */
	public long loadAllocated(boolean useCache, boolean withScratch) throws DataException {
		TResult volumes = table("libvolumes", useCache);
		return withScratch ? volumes.size() : volumes.size() - volumes.count("STATUS", "Scratch");
	}

	/** Sessions open on the server. */
	public long countOpen(boolean useCache) throws DataException {
		return table("sessions", useCache).size();
	}

	/** The current time, to the second when asked. */
	public LocalDateTime currentDateTime(boolean seconds) {
		LocalDateTime now = LocalDateTime.now();
		// Dropping the nanoseconds leaves whole seconds.
		return seconds ? now.withNano(0) : now;
	}

	/** Names of the server options. */
	public ArrayList<String> loadKeyNames() throws DataException {
		return table("options", true).columnValues("OPTION_NAME");
	}

	public TObject preferences() {
		return getPreferences();
	}

	public TResult loadOptionalResults(boolean useCache) throws DataException {
		return table("scripts", useCache);
	}

	public TResult loadStartupResults(boolean useCache) throws DataException {
		return table("admin_schedules", useCache);
	}

	public TResult loadWorkResults() throws DataException {
		return table("processes", false);
	}

	/**
	 * The colour choice of the session: rows to choose from, a menu that takes the next one, and its value.
	 */
	public final class View {

		private int choice = 0;

		public TResult loadResult() {
			return quietly("status");
		}

		public void openColorMenu() {
			// The max with 1 avoids a division by zero when no colours are set.
			choice = (choice + 1) % Math.max(getSettings().getList("COLORS").size(), 1);
		}

		public String getValue() {
			ArrayList<String> colors = getSettings().getList("COLORS");
			// The modulo again keeps the index in range when the list has shrunk since the last
			// choice.
			return colors.isEmpty() ? "" : colors.get(choice % colors.size());
		}
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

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
public class Session2 {

	private static final AtomicInteger counter = new AtomicInteger();
	private static final int CACHE_SECONDS = 300;
	private static final String YES = "YES";

	private final TObject server;
	private final Integer sessionId = counter.incrementAndGet();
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
	/** The session whose data is shown; the session itself unless set otherwise. */
	public Session2 context = this;

	public Session2(TObject row) throws DataException {
		if (row == null || row.isEmpty()) {
			throw new DataException("Server", "", "No server given", "");
		}
		server = row.clone();
	}

	// ------------------------------------------------------------------ running commands

	private String field(String key) {
		return server.get(key);
	}

	/**
	 * Runs one command on the server and returns its records.
	 */
	public TResult select(String command) throws DataException {
		ArrayList<String> args = new ArrayList<>();
		args.add(server.getOrElse("CLIENT", "dsmadmc"));
		args.add("-id=" + field("USER"));
		args.add("-password=" + field("PASSWORD"));
		if (!server.isEmptyValue("ADDRESS")) {
			args.add("-tcpserveraddress=" + field("ADDRESS"));
		}
		if (!server.isEmptyValue("PORT")) {
			args.add("-tcpport=" + field("PORT"));
		}
		args.add("-dataonly=yes");
		args.add("-displaymode=list");
		args.add(command);

		ProcessRunner runner = new ProcessRunner("UTF-8");
		runner.setCommand(args);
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
			if (text.matches("AN[RS]\\d{4}[ES].*")) {
				throw new DataException(getName(), command, text, "");
			}
			int colon = text.indexOf(':');
			if (text.isEmpty() || colon < 0) {
				result.add(record);
				record = new TObject();
				continue;
			}
			String key = text.substring(0, colon).trim().toUpperCase().replaceAll("[^A-Z0-9]+", "_");
			record.put(key, text.substring(colon + 1).trim());
		}
		result.add(record);
		return result;
	}

	private TResult cached(String command, boolean useCache) throws DataException {
		String key = sessionId + ":" + command;
		TResult result = MyCache.lookup(key, AppLogger.LOGGER_MAIN, false, useCache);
		if (result != null) {
			return result;
		}
		result = select(command);
		MyCache.setToCache(key, CACHE_SECONDS, result);
		cachedQueries.add(key);
		return result;
	}

	private TResult table(String name, boolean useCache) throws DataException {
		return cached("select * from " + name, useCache);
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
			if (!before.get(key).equals(after.get(key))) {
				select(verb + " " + key + " " + after.get(key));
			}
		}
	}

	// ------------------------------------------------------------------ connection

	public void connect(boolean useCache, boolean quiet) throws DataException {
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
			connected = false;
			AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void prepare() throws DataException {
		if (!connected) {
			connect(false, true);
		}
	}

	public void initialize() throws DataException {
		prepare();
	}

	public void reload() {
		cachedQueries.forEach(MyCache::clearCache);
		cachedQueries.clear();
		info = null;
		initial = false;
	}

	public void refresh(Object table) {
		MyCache.clearCache(sessionId + ":select * from " + table);
	}

	/** Registers a table the caller shows: its rows are read fresh from now on. */
	public void registerTable(Object table) {
		refresh(table);
	}

	public void close() {
		reload();
		connected = false;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	// ------------------------------------------------------------------ identity and rights

	public String getName() {
		return server.getOrElse("NAME", field("ADDRESS"));
	}

	public String getTitle() {
		return getName();
	}

	public Integer getSessionId() {
		return sessionId;
	}

	public int getId() {
		return server.parseInt("ID", 0);
	}

	public Shell getShell() {
		return Display.getCurrent().getActiveShell();
	}

	public TObject getRecord(boolean copy) {
		return copy ? server.clone() : server;
	}

	public TObject getServerInfo() throws DataException {
		if (info == null) {
			info = select("query status").first();
		}
		return info;
	}

	public TObject getInfo() {
		return info == null ? TObject.EMPTY : info;
	}

	public TResult fetchUsers() throws DataException {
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
		return !server.getList("DISABLED").contains(feature.toUpperCase());
	}

	public boolean isEnabled(String feature) {
		return hasFeature(feature);
	}

	public boolean isLicensed() throws DataException {
		TObject license = table("licenses", true).first();
		return license.get("COMPLIANCE").equalsIgnoreCase("VALID");
	}

	// ------------------------------------------------------------------ local settings

	public TObject getSettings(String section) {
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

	public TResult getResult() throws DataException {
		return load();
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

	public TResult loadResult() {
		try {
			return table("domains", true);
		} catch (DataException e) {
			return TResult.EMPTY;
		}
	}

	public String getValue() {
		return getName();
	}

	public void openColorMenu() {
		reload();
	}

	public void loadConfig() {
		try {
			statusResult = table("status", true);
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

	public ArrayList<String> getItems() throws DataException {
		return getItems(true).columnValues("NODE_NAME");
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
		Bootstrap.config.store(server);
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
}

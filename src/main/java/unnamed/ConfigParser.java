package unnamed;

import java.util.List;
import java.util.Map;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.custom.CTabItem;

import app.results.AppSession;
import app.results.TabPanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The server data and the changes of the settings pages, on the server session of the browser session:
 * the one of the selected session tab, else the one whose view was opened last ({@link #setSession}).
 */
public class ConfigParser {

	/** Group and cache name of the meta records kept for the node settings in the local store. */
	public static final String cacheGroup = "NODES";
	public static final String cacheName = "NODE_SETTINGS";

	/**
	 * The class name prefix keeps the key apart from other attributes of the UI session.
	 */
	private static final String SESSION_KEY = ConfigParser.class.getName() + ".session";
	/** Node values that "update node" takes, each as the option of its key without "_". */
	private static final List<String> NODE_OPTIONS = List.of("KEEP_MP", "ARCHDELETE", "BACKDELETE", "COMPRESSION",
			"DEDUPLICATION", "HL_ADDRESS", "LL_ADDRESS");

	private ConfigParser() {
	}

	// ------------------------------------------------------------------ the session

	/** Makes the session the current one of the browser session. */
	public static void setSession(Session2 session) {
		RWT.getUISession().setAttribute(SESSION_KEY, session);
	}

	/** The server session the static calls work on. */
	public static Session2 getSession() {
		// A selected session tab with an open view wins over the stored session, so calls follow
		// the tab the user is on.
		TabPanel page = AppSession.getInstance().page;
		CTabItem tab = page == null || page.tabFolder == null ? null : page.tabFolder.getSelection();
		if (tab instanceof SessionTab && ((SessionTab) tab).sessionView != null) {
			return ((SessionTab) tab).sessionView.workspace;
		}
		// Null when setSession was never called in this browser session.
		return (Session2) RWT.getUISession().getAttribute(SESSION_KEY);
	}

	// ------------------------------------------------------------------ as the session has them

	public static boolean isEnabled(String feature) {
		return getSession().isEnabled(feature);
	}

	public static TObject getObject(String name) {
		return getSession().getObject(name);
	}

	public static TObject getSettings() {
		return getSession().getSettings();
	}

	public static TObject getExtraResult() throws DataException {
		return getSession().getExtraOptions(true);
	}

	// ------------------------------------------------------------------ lists

	/** The nodes. */
	public static TResult listObjects(boolean useCache) throws DataException {
		return getSession().getItems(useCache);
	}

	/** The nodes associated with the schedule. */
	public static TResult listMembers(String schedule) throws DataException {
		return getSession().getRuleMembers(schedule);
	}

	/** The policy domains. */
	public static TResult getGroups() throws DataException {
		return getSession().loadResult();
	}

	/** The nodes of the policy domain. */
	public static List<TObject> query(String domain) throws DataException {
		// The rows are returned as a list rather than a TResult.
		return getSession().listFor(domain).rows().toList();
	}

	/** The device classes. */
	public static TResult getEntries() throws DataException {
		return getSession().getCategoryTable();
	}

	public static TResult getTypes() throws DataException {
		return getEntries();
	}

	/** The storage pools of the device class. */
	public static TResult load(String deviceClass) throws DataException {
		// Keeps the storage pools whose DEVCLASS equals the name.
		return getSession().getPrimaryItems().filterEquals("DEVCLASS", deviceClass);
	}

	public static TResult getItems(String deviceClass) throws DataException {
		return load(deviceClass);
	}

	/** The storage pools. */
	public static TResult listAll() throws DataException {
		return getSession().getPrimaryItems();
	}

	/** The volumes of the storage pool. */
	public static List<TObject> find(String pool) throws DataException {
		// Keeps the volumes whose STGPOOL_NAME equals the pool.
		return getSession().fetchFirstItems().filterEquals("STGPOOL_NAME", pool).rows().toList();
	}

	/** The libraries. */
	public static TResult loadChoices() throws DataException {
		return getSession().getSecondaryItems();
	}

	// ------------------------------------------------------------------ saving

	/** Stores the object through the session and returns the stored copy. */
	public static TObject save(TObject object) throws DataException {
		// The first row of the session's result is taken as the stored copy.
		return getSession().saveObject(object).first();
	}

	public static TObject create(TObject object) throws DataException {
		return save(object);
	}

	public static TObject prepare(TObject object) throws DataException {
		return save(object);
	}

	public static TObject load(TObject object) throws DataException {
		return save(object);
	}

	public static TObject extract(TObject object) throws DataException {
		return save(object);
	}

	public static void update(TObject object) throws DataException {
		save(object);
	}

	/** Stores the object through the session; the result holds the stored copy. */
	public static TResult store(TObject object) throws DataException {
		return getSession().saveObject(object);
	}

	public static TResult export(TObject object) throws DataException {
		return store(object);
	}

	/** Stores the edited copy of the settings. */
	public static TResult parse(TObject settings, TObject edited) throws DataException {
		// The settings argument is ignored; only the edited copy is stored.
		return store(edited);
	}

	/** Stores the values with the edited entries over them. */
	public static TResult submit(TObject values, TObject edited) throws DataException {
		// Keys only in values are kept, and keys in edited win. For example, values A=1,B=2 with
		// edited B=3 store A=1,B=3.
		TObject merged = values.clone();
		for (Map.Entry<String, tobject.Fonts> entry : edited) {
			merged.put(entry.getKey(), entry.getValue().value);
		}
		return store(merged);
	}

	/** The pages read the changed object fresh from the server. */
	public static void apply(TObject object) {
		// The object is ignored; the whole session reloads.
		getSession().reload();
	}

	// ------------------------------------------------------------------ nodes

	/** Updates the node with the values of {@link #NODE_OPTIONS} that changed. */
	public static void mergeDefaults(TObject node, TObject changed) throws DataException {
		StringBuilder options = new StringBuilder();
		for (String key : NODE_OPTIONS) {
			// Only keys present in changed and differing from the node are sent. For example,
			// COMPRESSION yes over no adds " compression=yes".
			if (changed.hasKey(key) && !changed.get(key).equals(node.get(key))) {
				options.append(' ').append(key.replace("_", "").toLowerCase()).append('=').append(changed.get(key));
			}
		}
		// Nothing is sent when no option changed. The node name comes from changed, not from node.
		if (options.length() > 0) {
			run("update node " + changed.get("NODE_NAME") + options);
		}
	}

	/** Locks the node. */
	public static TResult parseEntry(String node) throws DataException {
		return run("lock node " + node);
	}

	/** Unlocks the node. */
	public static TResult parseEntryAlt(String node) throws DataException {
		return run("unlock node " + node);
	}

	/**
	 * True locks the node, false unlocks it.
	 */
	public static void update(String node, boolean locked) throws DataException {
		if (locked) {
			parseEntry(node);
		} else {
			parseEntryAlt(node);
		}
	}

	/** Takes the node's schedules of the policy domain it leaves off it. */
	public static void saveEntry(String domain, String node) throws DataException {
		// The "*" takes every schedule of the domain. For example, domain D and node N send
		// "delete association D * N".
		run("delete association " + domain + " * " + node);
	}

	/** Moves the node to the policy domain. */
	public static TResult saveAlt(String domain, String node) throws DataException {
		return run("update node " + node + " domain=" + domain);
	}

	/** Sets an option of the node. */
	public static void saveValue(String node, String option, int value) throws DataException {
		// The option is lowercased. For example, "KEEPMP" with 2 sends "update node N keepmp=2".
		run("update node " + node + " " + option.toLowerCase() + "=" + value);
	}

	private static TResult run(String command) throws DataException {
		Session2 session = getSession();
		TResult result = session.process(command);
		// The node list is refreshed after every command so the pages show the change; the
		// command's result is still returned.
		session.refresh("nodes");
		return result;
	}

	// ------------------------------------------------------------------ commands after a saved filter

	/**
	 * The server command to run after a filter of that kind was saved, as set in the session's settings
	 * (e.g. TABLE_UPDATE); empty when none is set.
	 */
	private static String command(Session2 session, String kind) {
		// The key is the kind followed by "_UPDATE". For example, LIST reads LIST_UPDATE.
		return session.getSettings().get(kind + "_UPDATE");
	}

	public static String tableUpdate(Session2 session) {
		return command(session, "TABLE");
	}

	public static String listUpdate(Session2 session) {
		return command(session, "LIST");
	}

	public static String indexUpdate(Session2 session) {
		return command(session, "INDEX");
	}

	public static String cacheUpdate(Session2 session) {
		return command(session, "CACHE");
	}

	public static String scheduleUpdate(Session2 session) {
		return command(session, "SCHEDULE");
	}

	public static String entryUpdate(Session2 session) {
		return command(session, "ENTRY");
	}

	public static String defaultUpdate(Session2 session) {
		return command(session, "DEFAULT");
	}
}

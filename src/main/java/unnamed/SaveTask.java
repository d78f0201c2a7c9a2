package unnamed;

import app.Bootstrap;
import tobject.TObject;

/**
 * Saves a record: either an object of a session, or a value of a settings record in the local
 * store.
 */
class SaveTask {
	private final Session2 session;
	private final TObject record;
	private final ProgressPage page;
	private final String key;
	private final String name;
	private final String value;

	/** Saves the object through the session. */
	SaveTask(Session2 session, TObject record) {
		this.session = session;
		this.record = record;
		this.page = null;
		this.key = "";
		this.name = "";
		this.value = "";
	}

	/** Sets the value under the name in the settings record of the key, starting from the record given. */
	SaveTask(ProgressPage page, TObject record, String key, String name, String value) {
		// The session is the page's shell.
		this.session = page.shell;
		this.record = record;
		this.page = page;
		this.key = key;
		this.name = name;
		this.value = value;
	}

	/** Saves the object; true when it was saved. */
	boolean run() throws DataException {
		// An empty answer counts as not saved.
		return !session.saveObject(record).isEmpty2();
	}

	/** Saves the value. */
	void start() {
		TObject stored = Bootstrap.config.find(key);
		// The stored record is used when there is one, otherwise the given one; the clone leaves
		// both unchanged.
		TObject entry = (stored.isEmpty() ? record : stored).clone();
		// NAME is set to the key so the record is stored under it.
		entry.put("NAME", key);
		entry.put(name, value);
		Bootstrap.config.store(entry);
		// The progress view is reloaded only when the page has one.
		if (page.progress != null)
			page.progress.reload();
	}
}

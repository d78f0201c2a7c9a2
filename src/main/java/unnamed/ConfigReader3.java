package unnamed;

import tobject.TObject;

/**
 * Reads which device class the server's database backups use, so that the {@link DevicePage}
 * can select it.
 */
class ConfigReader3 {
	final Session2 data;
	private final TObject result = new TObject();

	ConfigReader3(Session2 data) {
		this.data = data;
	}

	/** True when the server names a device class for its database backups. */
	boolean run() throws DataException {
		// Only the first row of the detailed database query is read.
		TObject db = data.query("query db format=detailed").first();
		String name = db.get("FULL_DEVICE_CLASS_NAME");
		// The name is stored even when it is empty, so the result always holds the key.
		result.put("DEVCLASS_NAME", name);
		return !name.isEmpty();
	}

	TObject getResult() {
		return result;
	}
}

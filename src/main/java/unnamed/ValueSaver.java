package unnamed;

import tobject.TObject;

/**
 * Stores the mount settings of a device class on the session's server.
 */
class ValueSaver {
	private static final String[] KEYS = { "MOUNTLIMIT", "MOUNTWAIT", "MOUNTRETENTION" };
	final Session2 data;
	final TObject object;

	ValueSaver(Session2 data, TObject object) {
		this.data = data;
		this.object = object;
	}

	/** Updates the device class; true when there was something to store. */
	boolean run() throws DataException {
		StringBuilder command = new StringBuilder("update devclass ").append(object.get("DEVCLASS_NAME"));
		boolean any = false;
		for (String key : KEYS) {
			if (!object.isEmpty(key)) {
				command.append(' ').append(key.toLowerCase()).append('=').append(object.get(key));
				any = true;
			}
		}
		if (!any) {
			return false;
		}
		data.query(command.toString());
		data.clearCache(ActionCodes.DEVCLASSES);
		return true;
	}
}

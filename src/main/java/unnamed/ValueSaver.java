package unnamed;

import tobject.TObject;

/**
 * Edits a device class in its form and stores its mount settings on the session's server.
 */
class ValueSaver {
	private static final String[] KEYS = { "MOUNTLIMIT", "MOUNTWAIT", "MOUNTRETENTION" };
	final Session2 data;
	final TObject object;

	ValueSaver(Session2 data, TObject object) {
		this.data = data;
		this.object = object;
	}

	/** Opens the device class form ({@link FieldPanel}) on the class; true when it stored the class. */
	boolean run() throws DataException {
		((ClientContext.DeviceClasses) data).chosen = object;
		// The session must be a ClientContext.DeviceClasses; its chosen object is set before the
		// form opens.
		return new FieldPanel(data, object).open();
	}

	/** Updates the device class; true when there was something to store. */
	boolean store() throws DataException {
		StringBuilder command = new StringBuilder("update devclass ").append(object.get("DEVCLASS_NAME"));
		boolean any = false;
		for (String key : KEYS) {
			// Only keys with values go into the command, e.g. "update devclass DC mountwait=60".
			if (!object.isEmpty(key)) {
				command.append(' ').append(key.toLowerCase()).append('=').append(object.get(key));
				any = true;
			}
		}
		// With no values set, no command is sent.
		if (!any) {
			return false;
		}
		data.query(command.toString());
		// The device class cache is cleared after the update so the classes are read again.
		data.clearCache(ActionCodes.DEVCLASSES);
		return true;
	}
}

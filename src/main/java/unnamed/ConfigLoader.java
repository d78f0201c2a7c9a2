package unnamed;

/**
 * Connects the session to its server when it is not connected yet.
 */
class ConfigLoader {
	final Session2 data;

	ConfigLoader(Session2 data) {
		this.data = data;
	}

	/** True when the session had to connect now, so the rows shown before are out of date. */
	boolean run() throws DataException {
		// Read before prepare, so the result describes the state before the call.
		boolean connected = data.isConnected();
		data.prepare();
		return !connected;
	}
}

package unnamed;

import tobject.TObject;

/**
 * Asks for a new server definition and defines it on the session's server.
 */
class ConfigReader2 {
	private static final String[] KEYS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };

	private final Session2 session;
	/**
	 * An empty object until a definition succeeds.
	 */
	private TObject result = new TObject();

	ConfigReader2(Session2 session) {
		this.session = session;
	}

	/** Shows the form; true when the definition was made. */
	boolean open() {
		TObject values = ask("New server", KEYS, new TObject());
		if (values == null)
			return false;
		try {
			session.select("define server " + values.get("SERVER_NAME") + " hladdress=" + values.get("HL_ADDRESS")
					+ " lladdress=" + values.get("LL_ADDRESS") + " description=\"" + values.get("DESCRIPTION").replace("\"", "'") + "\"");
			// Kept only after the server accepted the definition.
			result = values;
			return true;
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			return false;
		}
	}

	boolean run() {
		return open();
	}

	/** The definition made. */
	TObject getResult() {
		return result;
	}

	/**
	 * Shows a form of one text for each key, filled from the values; returns what was entered,
	 * or null when the form was cancelled.
	 */
	static TObject ask(String title, String[] keys, TObject values) {
		// By default the first text, the name, must be filled.
		return ask(title, keys, values, true);
	}

	/** As {@link #ask(String, String[], TObject)}; the first text must be filled only when required. */
	static TObject ask(String title, String[] keys, TObject values, boolean firstRequired) {
		return Shells.ask(title, keys, null, values, 300, false, firstRequired);
	}
}

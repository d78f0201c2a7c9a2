package unnamed;

import tobject.TObject;

/**
 * Edits the addresses and the description of a server definition on the session's server.
 */
class ConfigWriter {
	private static final String[] KEYS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };
	private static final String[] OPTIONS = { "", "hladdress", "lladdress", "description" };

	private final TObject definition;
	private final Session2 session;

	ConfigWriter(TObject definition, Session2 session) {
		this.definition = definition;
		this.session = session;
	}

	/** Shows the form and saves the changes; true when something was changed. */
	boolean run() {
		// The title shows the server's name, which is KEYS[0].
		TObject values = ConfigReader2.ask("Server " + definition.get(KEYS[0]), KEYS, definition);
		if (values == null)
			return false;
		boolean changed = false;
		try {
			// The loop starts at 1: the server name identifies the definition in each command and
			// is never changed, which is why OPTIONS[0] is empty.
			for (int i = 1; i < KEYS.length; i++) {
				if (!values.get(KEYS[i]).equals(definition.get(KEYS[i]))) {
					// Each changed value is sent as its own command.
					session.select("update server " + definition.get(KEYS[0]) + " " + OPTIONS[i] + "=\"" + values.get(KEYS[i]) + "\"");
					changed = true;
				}
			}
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
		}
		return changed;
	}
}

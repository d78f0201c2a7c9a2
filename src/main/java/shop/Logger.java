package shop;

/** Writes problems of the console to its log. */
public class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("shop");

	public static void error(String message) {
		// Logged at SEVERE to the "shop" logger; nothing is shown to the user.
		LOG.severe(message);
	}
}

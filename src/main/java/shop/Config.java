package shop;

/** Settings of the running console. */
public class Config {

	/** The key the console was set up with; null, as none is set. */
	public static String getKey() {
		// Always null, so callers must cope with there being no key.
		return null;
	}
}

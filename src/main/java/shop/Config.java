package shop;

/** Settings of the running console. */
public class Config {

	/** The key the console was set up with (system property or environment "SHOP_KEY"); null when none is set. */
	public static String getKey() {
		String key = System.getProperty("shop.key");
		return key != null ? key : System.getenv("SHOP_KEY");
	}
}

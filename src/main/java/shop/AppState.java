package shop;

/**
 * A shared state value of the application; set once it is known, null before.
 */
public class AppState {

	/**
	 * Starts empty; update may store any value, null included.
	 */
	private static String state = "";

	public static String value() {
		return state;
	}

	public static void update(String value) {
		state = value;
	}
}

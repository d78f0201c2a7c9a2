/*
 * Both methods pass the message to SwtUtil.showError.
 */
package shop;

/**
 * Messages to the user.
 */
public class Alerts {

	public static void showError(String message) {
		SwtUtil.showError(message);
	}

	public static void error(String message) {
		showError(message);
	}
}

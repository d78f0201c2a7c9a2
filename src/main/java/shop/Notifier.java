package shop;

/** Tells the user of a failure. */
public class Notifier {

	public static void showError(String message) {
		// Same dialog as Dialogs.showError.
		SwtUtil.showError(message);
	}
}

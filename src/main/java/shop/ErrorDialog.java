package shop;

/** Shows an error message in a dialog. */
public class ErrorDialog {

	public static void show(String message) {
		// Same dialog as Dialogs.showError; the message is passed straight on.
		SwtUtil.showError(message);
	}
}

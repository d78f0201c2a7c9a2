package unnamed;

import shop.ResultDialog;

/**
 * Keeps the result dialogs that a page holds open while it fills its content.
 * The pages of the main window hold none, so their loops run over all records.
 */
public final class DialogRegistry {

	/**
	 * Never assigned in this class, so openDialogs always returns null and callers must allow for
	 * null.
	 */
	private static ResultDialog[] dialogs = null;

	private DialogRegistry() {
	}

	public static ResultDialog[] openDialogs() {
		return dialogs;
	}
}

package unnamed;

/**
 * A failure while reading or writing session data; its message is shown to the user.
 */
public class DataException extends Exception {

	/**
	 * @param title short title, the message when no message is given
	 * @param source where it happened
	 * @param message text for the user
	 * @param detail further detail, added to the message
	 */
	public DataException(String title, String source, String message, String detail) {
		// A null or empty message falls back to the title, and detail follows after a space: title
		// "Failed", message null, detail "code 5" gives "Failed code 5".
		super((message == null || message.isEmpty() ? title : message)
				+ (detail == null || detail.isEmpty() ? "" : " " + detail));
	}
}

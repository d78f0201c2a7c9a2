package shop.func;

/**
 * Date text for lists: a stored timestamp shown as "yyyy-MM-dd HH:mm", other text unchanged.
 */
public class DateText {

	/**
	 * Text that is no timestamp, null included, comes back unchanged.
	 */
	public static String format(String value) {
		return ValueFormatter.formatShort(value);
	}
}

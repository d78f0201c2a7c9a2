package shop.func;

/**
 * Date text for lists: a stored timestamp shown as "yyyy-MM-dd HH:mm", other text unchanged.
 */
public class DateText {

	public static String format(String value) {
		if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}.*")) {
			return value;
		}
		return value.substring(0, 10) + " " + value.substring(11, 16);
	}
}

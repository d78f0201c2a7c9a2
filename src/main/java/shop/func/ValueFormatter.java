package shop.func;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the text of a table cell: timestamps are shown without the 'T' and the fraction of seconds,
 * numbers grouped in thousands, other text as it is.
 */
public class ValueFormatter {

	/**
	 * The tail after the seconds may hold a fraction or zone. The fixed substring positions 0-10
	 * and 11-19 rely on this shape.
	 */
	private static final String TIMESTAMP = "\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}:\\d{2}.*";
	/**
	 * No sign '+', grouping, comma or exponent, so "1 234" stays text.
	 */
	private static final String NUMBER = "-?\\d+(\\.\\d+)?";

	private static String number(String value, String pattern) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
		symbols.setGroupingSeparator(' ');
		// DecimalFormat rounds half-even: "1234.567" with "#,##0.##" gives "1 234.57".
		return new DecimalFormat(pattern, symbols).format(Double.parseDouble(value));
	}

	public static String format(String value) {
		if (value == null) {
			// Only this method maps null to ""; the others return null.
			return "";
		}
		if (value.matches(TIMESTAMP)) {
			return formatLong(value);
		}
		if (value.matches(NUMBER)) {
			return number(value, "#,##0.##");
		}
		return value;
	}

	public static String formatValue(String value) {
		return format(value);
	}

	/** Whole number grouped in thousands. */
	public static String formatCount(String value) {
		// Example: "2.5" gives "2" and "3.5" gives "4" (half-even).
		return value != null && value.matches(NUMBER) ? number(value, "#,##0") : value;
	}

	/** Number with two decimals, grouped in thousands. */
	public static String formatAmount(String value) {
		return value != null && value.matches(NUMBER) ? number(value, "#,##0.00") : value;
	}

	/** Timestamp as "yyyy-MM-dd HH:mm:ss". */
	public static String formatLong(String value) {
		return value != null && value.matches(TIMESTAMP) ? value.substring(0, 10) + " " + value.substring(11, 19) : value;
	}

	/** Timestamp as "yyyy-MM-dd HH:mm". */
	public static String formatShort(String value) {
		return value != null && value.matches(TIMESTAMP) ? value.substring(0, 10) + " " + value.substring(11, 16) : value;
	}

	/** Timestamp as its date. */
	public static String formatDate(String value) {
		return value != null && value.matches(TIMESTAMP) ? value.substring(0, 10) : value;
	}

	/** Timestamp as "MM-dd HH:mm", numbers without decimals. */
	public static String formatCompact(String value) {
		if (value != null && value.matches(TIMESTAMP)) {
			// The year is dropped.
			return value.substring(5, 10) + " " + value.substring(11, 16);
		}
		return formatCount(value);
	}
}

package shop.func;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * How a number is shown. B, MB and TB name the unit a size is given in; it is shown in the largest unit
 * that keeps it at 1 or more (B, KB, MB, GB, TB, PB). AMOUNT shows two decimals, NUMBER_FORMAT a whole
 * number, DEFAULT_FORMAT and DEFAULT_PATTERN up to two decimals; all grouped in thousands.
 */
public enum Formatter {
	/**
	 * The number is the index of the given unit in UNITS: B 0, MB 2, TB 4.
	 */
	B(0),
	MB(2),
	TB(4),
	AMOUNT(-1),
	NUMBER_FORMAT(-1),
	DEFAULT_FORMAT(-1),
	DEFAULT_PATTERN(-1);

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB" };

	/** Power of 1024 of the unit a size is given in; -1 when it is no size. */
	private final int power;

	Formatter(int power) {
		this.power = power;
	}

	private static String pattern(int decimals) {
		return decimals <= 0 ? "#,##0" : "#,##0." + "0".repeat(decimals);
	}

	private static String number(double value, String pattern) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
		// The root locale gives '.' as decimal point and a space groups thousands, whatever the
		// default locale is.
		symbols.setGroupingSeparator(' ');
		return new DecimalFormat(pattern, symbols).format(value);
	}

	private static double parse(String value) {
		try {
			// A comma counts as decimal point, so "1,5" reads as 1.5, but "1,234.5" becomes
			// "1.234.5" and is no number. Null is no number either.
			return Double.parseDouble(value.trim().replace(',', '.'));
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	public static String format(double value, Formatter formatter, int decimals) {
		switch (formatter) {
			case AMOUNT:
				return number(value, "#,##0.00");
			case NUMBER_FORMAT:
				return number(value, "#,##0");
			case DEFAULT_FORMAT:
			case DEFAULT_PATTERN:
				return number(value, "#,##0.##");
			default:
				int unit = formatter.power;
				double size = value;
				// Example: 1536 with MB gives 1.5 in GB. The loop stops at PB, so larger values
				// stay in PB above 1024. Negative values scale by their size.
				while (Math.abs(size) >= 1024 && unit < UNITS.length - 1) {
					size /= 1024;
					unit++;
				}
				// Zero or fewer decimals give a whole number.
				return number(size, pattern(decimals)) + " " + UNITS[unit];
		}
	}

	public static String format(double value, Formatter formatter) {
		return format(value, formatter, 2);
	}

	/** The text unchanged when it is no number. */
	public static String format(String value, Formatter formatter) {
		double number = parse(value);
		return Double.isNaN(number) ? value : format(number, formatter);
	}

	public static String format(Long value) {
		// The value is unboxed, so null throws.
		return number(value, "#,##0");
	}

	public static String formatCount(Long value) {
		return format(value);
	}

	public static String formatSize(String value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatSize(double value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatText(String value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatString(String value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatCell(String value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatBytesText(String value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatBytes(double value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatNumber(double value, Formatter formatter) {
		return format(value, formatter);
	}

	public static String formatUnit(double value, Formatter formatter) {
		// One decimal, unlike the two of the other size methods.
		return format(value, formatter, 1);
	}

	public static String formatScaled(double value, Formatter formatter, int decimals) {
		return format(value, formatter, decimals);
	}

	/** The formatted size followed by the number as given, e.g. "1.50 GB (1 536 MB)". */
	public static String formatSizeDetailed(String value, Formatter formatter) {
		double number = parse(value);
		// Non-size formatters have power -1, which cannot index UNITS.
		if (Double.isNaN(number) || formatter.power < 0) {
			return format(value, formatter);
		}
		// Example: "1536" with MB gives "1.50 GB (1 536 MB)".
		return format(number, formatter) + " (" + number(number, "#,##0") + " " + UNITS[formatter.power] + ")";
	}

	public static String formatFull(String value, Formatter formatter) {
		return formatSizeDetailed(value, formatter);
	}
}

/*
 * Holds an insertion-ordered map from upper-cased keys to Fonts entries, each carrying a string
 * form, a Colors type tag and a description. putValue is the central writer: it turns numbers and
 * booleans into text with a matching type, stores deep copies of nested TObject and TResult
 * values, and tags date-like strings as DATE. Readers such as get, getInt, getDouble, getBool and
 * the date methods parse that stored text on demand and fall back to defaults on bad input. A
 * static strings table, filled once in the static block, supplies every log prefix, format pattern
 * and constant used by the other methods. Instances flagged read-only, such as EMPTY, reject every
 * write with a logged error.
 */
package tobject;

import app.AppLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Pattern;

import shop.ResultDialog;

/**
 * Ordered key/value store with upper-cased keys; every value keeps its type and description.
 */
public final class TObject implements Cloneable, Iterable<Map.Entry<String, Fonts>> {

	/**
	 * LinkedHashMap keeps insertion order, which fixes iteration, dump output, prepend placement
	 * and the byte order fed to digest.
	 */
	private final LinkedHashMap<String, Fonts> entries = new LinkedHashMap<>();
	/**
	 * Random per instance, but clone copies it, so a clone and its source report the same id.
	 */
	private String uuid = UUID.randomUUID().toString();
	/**
	 * Set only through makeReadOnly; every writing method checks it first, logs and leaves the map
	 * unchanged.
	 */
	private boolean readOnly = false;

	private static final Pattern pattern;
	private static final DecimalFormat decimalFormat;
	private static final DecimalFormatSymbols symbols;
	private static final String[] strings;
	/**
	 * Shared read-only instance, also returned by getObject when the key is missing.
	 */
	public static final TObject EMPTY;

	static {
		// The counter field's own initializer appears after this block, so it runs later and sets
		// counter to 0 again.
		setCounter(0);
		// Holds the 34 decoded constants; the methods index into this array from 0 up to 33.
		final String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 3;
		int index = -1;
		int key = 123;
		boolean lastPart = false;

		// the constants are stored XOR-encoded as length-prefixed chunks in two parts
		while (true) {
			final char[] chunk = encoded.substring(++index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 15;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 17;
						break;
				}
				// Each char is XORed with the current part's key combined with a mask picked by
				// its position modulo 7.
				chunk[position] = (char) (chunk[position] ^ (key ^ mask));
				position++;
			} while (position < chunk.length);
			// Decoded constants are interned and appended in order, so their position in the array
			// identifies them.
			decoded[count++] = new String(chunk).intern();
			// The index moves past the chunk just decoded; the char there gives the next chunk's
			// length. When a part runs out, the second part starts with its own first length and
			// key, and the loop ends after that part.
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 9;
			index = -1;
			key = 3;
			lastPart = true;
		}

		// strings must be assigned before pattern and decimalFormat, because both are built from
		// entries of this table.
		strings = decoded;
		EMPTY = new TObject().makeReadOnly();
		pattern = Pattern.compile(strings[13]);
		decimalFormat = new DecimalFormat(strings[18]);
		symbols = decimalFormat.getDecimalFormatSymbols();
	}
	private static int counter = 0;

	private TObject makeReadOnly() {
		this.readOnly = true;
		return this;
	}

	/**
	 * Prints key, value and description of a single entry */
	public static void printEntry(final TObject object, final String key) {
		// Looks the key up with get, so a missing key prints as an empty value.
		System.out.println(key + strings[12] + object.get(key) + strings[15] + object.getDescription(key));
	}

	public static String dump(final TObject object) {
		final StringBuilder stringBuilder = new StringBuilder();
		// Writes the raw stored value for every entry; descriptions and types are left out.
		object.entries.forEach((key, objectValue) -> stringBuilder.append(key).append(strings[22]).append(objectValue.value).append("\n"));
		return stringBuilder.toString();
	}

	private TObject logError(final String message) {
		// Returns this so a rejected write can still return the object and keep a call chain
		// going.
		AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[23] + message + strings[32] + Thread.currentThread().getName());
		return this;
	}

	private static void logValueError(final String methodName, final String key, final String value) {
		AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[24] + methodName + strings[22] + key + strings[22] + value + strings[9] + Thread.currentThread().getName());
	}

	private static boolean isDate(String val) {
		// Only values 19 to 26 chars long are tested against the pattern; shorter, longer or null
		// values are never treated as dates.
		if (val == null || val.length() < 19 || val.length() > 26)
			return false;
		return pattern.matcher(val).find();
	}

	public String getUuid() {
		return this.uuid;
	}

	private void setUuid(String val) {
		this.uuid = val;
	}

	@Override
	public TObject clone() {
		final TObject clone = new TObject();
		// Each entry is copied through Fonts.copy. readOnly is not carried over, so a clone of
		// EMPTY can be written.
		this.entries.forEach((key, objectValue) -> clone.entries.put(key, Fonts.copy(objectValue)));
		clone.setUuid(this.getUuid());
		return clone;
	}

	public String digest() {
		try {
			// Only non-null values are hashed, never keys, in map order; getBytes uses the
			// platform default charset. A missing algorithm yields "".
			MessageDigest messageDigest = MessageDigest.getInstance(strings[1]);
			this.entries.forEach((key, objectValue) -> {
				if (objectValue.value != null) messageDigest.update(objectValue.value.getBytes());
			});
			return String.format(strings[19], new BigInteger(1, messageDigest.digest()));
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * Returns true if key value pair maps to equality with any String present in variable list of strings */
	public boolean equalsAny(final String key, final String... valueList) {
		// A missing key reads as "", so it matches only an empty string in the list; the
		// comparison ignores case.
		return Arrays.stream(valueList).anyMatch(entry -> get(key).equalsIgnoreCase(entry));
	}

	public boolean equalsAny(final String key, final List<String> valueList) {
		return valueList.stream().anyMatch(entry -> get(key).equalsIgnoreCase(entry));
	}

	public boolean containsAny(final String key, String... valueList) {
		// Case-insensitive substring test; an empty entry in the list matches any present value.
		return Arrays.stream(valueList).anyMatch(entry -> get(key).toLowerCase().contains(entry.toLowerCase()));
	}

	public boolean containsAny(final String key, List<String> valueList) {
		return valueList.stream().anyMatch(entry -> get(key).toLowerCase().contains(entry.toLowerCase()));
	}

	public Colors getType(String for_key) {
		// The key must exist: a missing key makes the map return null and the field access throws
		// NullPointerException.
		return this.entries.get(for_key.toUpperCase()).type;
	}

	/**
	 * Put any object into the map*/
	public TObject putObject(final String key, final Object value) {
		if (readOnly) {
			return logError(strings[30] + key);
		}
		// The key is upper-cased but not trimmed, unlike putValue, so a padded key is stored with
		// its spaces.
		this.entries.put(key.toUpperCase(), new Fonts(value, Colors.OBJECT));
		return this;
	}

	public TObject putString(String key, String value) {
		if (readOnly) {
			return logError(strings[4] + key);
		}
		// Writes two entries: the given key goes in as the value under the constant key
		// strings[26], and the given value goes in under strings[20].
		return putValue(strings[26], key, "").putValue(strings[20], value, "");
	}

	public TObject putIndexed(Integer index, String col) {
		if (readOnly) {
			return logError(strings[11] + index);
		}
		// Same pattern as putString: the index goes under strings[2] and the column under
		// strings[5].
		return putValue(strings[2], index, "").putValue(strings[5], col, "");
	}

	/**
	 * Method for inserting key & value with an empty description */
	public TObject put(final String key, final Object value) {
		return putValue(key, value, "");
	}

	public TObject putValue(final String key, final Object value, final String description) {
		if (readOnly) {
			return logError(strings[33] + key);
		}
		// A null value stays null and is stored as a STRING entry with a null value. Any object of
		// a type not checked below is stored as an empty STRING.
		String str = (value == null) ? null : "";
		Colors type = Colors.STRING;
		// Keys are trimmed and upper-cased here, but lookups only upper-case, so get(" a ") does
		// not find an entry stored by put(" a ", x).
		final String toPut = key.toUpperCase().trim();
		boolean parsed = false;

		if (value instanceof String)
			str = (String) value;
		if (value instanceof Long) {
			type = Colors.LONG;
			str = Long.toString((Long) value);
			parsed = true;
		}
		if (value instanceof Integer) {
			type = Colors.INT;
			str = Integer.toString((Integer) value);
			parsed = true;
		}
		if (value instanceof Double) {
			type = Colors.DOUBLE;
			str = Double.toString((Double) value);
			parsed = true;
		}
		if (value instanceof Boolean) {
			type = Colors.BOOL;
			str = (Boolean) value ? strings[8] : strings[31];
			parsed = true;
		}
		// Numbers and booleans are stored at once, so a numeric value is never tested as a date.
		if (parsed) {
			this.entries.put(toPut, new Fonts(toPut, str, description, type));
			return this;
		}
		if (value instanceof TObject) {
			// Nested objects are cloned, so later changes to the caller's instance do not reach
			// this entry.
			this.entries.put(toPut, new Fonts(((TObject) value).clone(), Colors.TOBJECT));
			return this;
		}
		if (value instanceof TResult) {
			this.entries.put(toPut, new Fonts(((TResult) value).clone(), Colors.TRESULT));
			return this;
		}
		if (isDate(str)) {
			type = Colors.DATE;
			// A date-like value is cut to its first 19 chars, so a 23-char timestamp loses its
			// last 4 chars.
			str = str.substring(0, 19);
		}
		this.entries.put(toPut, new Fonts(toPut, str, description, type));
		return this;
	}

	public void prepend(String key, String value) {
		if (readOnly) {
			logError(strings[33] + key);
			return;
		}
		final boolean isRoot = getCounter() != 0;
		// Entries are copied, cleared and re-added so the new key ends up first. If the key
		// already exists, putAll restores its old value at the front: with {A=1,B=2},
		// prepend("b","x") gives {B=2,A=1}.
		final LinkedHashMap<String, Fonts> data = (LinkedHashMap<String, Fonts>) this.entries.clone();
		this.entries.clear();
		this.entries.put(key.toUpperCase(), new Fonts(key.toUpperCase(), value, "", Colors.STRING));
		this.entries.putAll(data);
		// The shared ResultDialog mode goes up by one only while the static counter is non-zero.
		if (isRoot) {
			ResultDialog.setMode(ResultDialog.getMode() + 1);
		}
	}

	public TObject remove(final String key) {
		if (readOnly) {
			logError(strings[7] + key);
			return this;
		}
		this.entries.remove(key.toUpperCase());
		return this;
	}

	public boolean hasKey(final String key) {
		return this.entries.containsKey(key.toUpperCase());
	}

	/**
	 * Returns true if the key is missing or its value is either empty "" or null */
	public boolean isEmptyValue(final String key) {
		final String toCheck = key.toUpperCase();
		// Covers three cases: a missing key, a null value and "".
		return (!this.entries.containsKey(toCheck) || this.get(toCheck) == null || this.get(toCheck).isEmpty());
	}

	public boolean hasValue(final String key) {
		return !isEmptyValue(key);
	}

	public boolean isEmpty() {
		return this.entries.isEmpty();
	}

	/**
	 * Used to evaluate booleans (entry must be either SET or match the truth constant) */
	public boolean isTrue(final String key) {
		// A present key counts as true if its entry reports isSet or its text equals strings[27]
		// ignoring case.
		return hasKey(key) && (this.entries.get(key.toUpperCase()).isSet() || this.get(key).equalsIgnoreCase(strings[27]));
	}

	/**
	 * Returns the object of an entry without generic typing */
	public Object getObject(String key) {
		try {
			// A missing key makes get return null, and the field access throws; catching that
			// NullPointerException turns the miss into EMPTY.
			return this.entries.get(key.toUpperCase()).object;
		} catch (final NullPointerException e) {
			return EMPTY;
		}
	}

	/**
	 * Returns the TResult object stored by key, returns .EMPTY if key not found */
	public TResult getResult(String key) {
		try {
			// Only a missing key gives TResult.EMPTY; the cast is not guarded, so a stored object
			// of another class throws ClassCastException.
			return (TResult) this.entries.get(key.toUpperCase()).object;
		} catch (final NullPointerException e) {
			return TResult.EMPTY;
		}
	}

	/**
	 * Returns the string value of an entry */
	public String get(final String key) {
		return getOrFallback(key, "");
	}

	public String getStripped(final String key) {
		return getOrFallback(key, "").replaceAll("", strings[3]);
	}

	public String getText(final String key) {
		return "" + this.get(key) + "";
	}

	/**
	 * Returns the value if not empty, otherwise the "fallback" value is returned */
	public String getOrElse(final String key, final String fallback) {
		// Falls back for a missing key, a null value and "".
		return (this.isEmptyValue(key) || this.get(key).isEmpty()) ? fallback : this.get(key);
	}

	public String getNonEmpty(final String key) {
		return getOrElse(key, "");
	}

	public String getOrFallback(final String key, final String fallback) {
		// Returns the stored text as it is, which may be null for an entry written with a null
		// value.
		return hasKey(key) ? this.entries.get(key.toUpperCase()).value : fallback;
	}

	/**
	 * Returns the INTEGER value of a KEY type */
	public int getInt(final String key) {
		return parseInt(key, 0);
	}

	/**
	 * Parses the String value of an entry and returns the INTEGER value with FALLBACK value on error */
	public int parseInt(final String key, final int fallback) {
		String str = "";
		try {
			str = this.get(key);
			// Surrounding whitespace is trimmed first. Only NumberFormatException is caught, so a
			// missing key ("") is logged and yields the fallback.
			return Integer.parseInt(str.trim());
		} catch (final NumberFormatException e) {
			logValueError(strings[0], key, str);
			return fallback;
		}
	}

	/**
	 * Returns epoch millis value of a Timestamp in the default format */
	public Long getEpochMillis(final String key) {
		return getEpochMillis(key, strings[17]);
	}

	/**
	 * Returns epoch millis value of a Timestamp in format specified by param:format */
	public Long getEpochMillis(final String key, final String format) {
		// The text is parsed with the given pattern and read in the system default zone; a
		// DateTimeParseException is not caught.
		return this.parseDateTime(key, format)
		.atZone(ZoneId.systemDefault())
		.toInstant()
		.toEpochMilli();
	}

	/**
	 * Returns a DATETIME of a key (value must match the default format) */
	public LocalDateTime getDateTime(String key) {
		// Values tagged DATE were cut to 19 chars by putValue, so this pattern has to match that
		// trimmed form.
		return LocalDateTime.parse(get(key), DateTimeFormatter.ofPattern(strings[6]));
	}

	public LocalDateTime parseDateTime(String key, String format) {
		return LocalDateTime.parse(get(key), DateTimeFormatter.ofPattern(format));
	}

	public Double getRounded(final String key, int digits) {
		// BigDecimal.valueOf uses the decimal text of the double, so 2.345 with 2 digits rounds
		// HALF_UP to 2.35.
		return BigDecimal.valueOf(parseDouble(key, 0.0d)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Returns the DOUBLE value of a KEY type */
	public Double getDouble(String key) {
		return parseDouble(key, 0.0d);
	}

	/**
	 * Parses the String value of an entry and returns the DOUBLE value with FALLBACK value on error */
	public Double parseDouble(String key, Double fallback) {
		String str = "";
		try {
			// Commas become dots first, so "3,5" turns into "3.5"; then every match of the
			// strings[28] regex is removed before parsing.
			str = this.get(key).replace(',', '.').replaceAll(strings[28], "");
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			logValueError(strings[16], key, str);
			return fallback;
		}
	}

	public String getGroupedLong(String key) {
		return formatLong(key, "");
	}

	public String formatLong(String key, String fallback) {
		if (this.isEmptyValue(key)) {
			return fallback;
		}
		try {
			// Changes the shared static symbols and format on every call, setting a space as the
			// grouping separator.
			symbols.setGroupingSeparator(' ');
			TObject.decimalFormat.setDecimalFormatSymbols(symbols);
			// A value that is present but not a number makes parseLong return 0, so "abc" is
			// formatted as 0 rather than returning the fallback.
			return TObject.decimalFormat.format(parseLong(key, 0L));
		} catch (Exception format_exception) {
			return fallback;
		}
	}

	public String formatRounded(String key, String fallback) {
		if (this.isEmptyValue(key)) {
			return fallback;
		}
		try {
			double value = getDouble(key);
			symbols.setGroupingSeparator(' ');
			TObject.decimalFormat.setDecimalFormatSymbols(symbols);
			// The cast to long truncates toward zero, so 2.9 formats as 2 and -2.9 as -2.
			return TObject.decimalFormat.format((long) value);
		} catch (Exception format_exception) {
			return fallback;
		}
	}

	/**
	 * Returns the LONG value of a KEY type */
	public Long getLong(final String key) {
		return parseLong(key, 0L);
	}

	/**
	 * Parses the String value of an entry and returns the LONG value with FALLBACK value on error */
	public Long parseLong(final String key, final Long fallback) {
		String str = "";
		try {
			str = this.get(key);
			return Long.parseLong(str.trim());
		} catch (final NumberFormatException e) {
			logValueError(strings[14], key, str);
			return fallback;
		}
	}

	public boolean getBool(String key) {
		if (!(this.hasKey(key)))
			return false;
		final String val = this.get(key).toUpperCase();
		// A present key with an empty value counts as true. Any other value is true only if it
		// equals one of four constants, ignoring case.
		return val.equalsIgnoreCase((strings[21])) ||
				val.equals("") ||
				val.equalsIgnoreCase(strings[10]) ||
				val.equalsIgnoreCase(strings[25]) ||
				val.equalsIgnoreCase(strings[29]);
	}

	public String getDescription(String key) {
		// Passes only the key to the static Fonts.describe; no stored entry of this object is
		// read.
		return(Fonts.describe(key));
	}

	public int size() {
		return this.entries.size();
	}

	@Override
	public Iterator<Map.Entry<String, Fonts>> iterator() {
		// Returns the live entry view, so changes made through it act directly on this object's
		// map.
		return this.entries.entrySet().iterator();
	}

	public static void setCounter(final int val) {
		counter = val;
	}

	public static int getCounter() {
		return counter;
	}

	public static int getCheckCode() {
		// Returns 48 while the static counter is 0 and 0 otherwise.
		return getCounter() == 0 ? 48 : 0;
	}

	/**
	 * Same as put, for a chain of entries */
	public TObject entry(final String key, final Object value) {
		return put(key, value);
	}

	public TObject addField(final String key, final Object value, final String description) {
		return putValue(key, value, description);
	}

	public boolean isEmpty(final String key) {
		return isEmptyValue(key);
	}

	public boolean has(final String key) {
		return hasKey(key);
	}

	public boolean isNull(final String key) {
		return isEmptyValue(key);
	}

	/**
	 * True when the entry holds the flag value SET or a true value */
	public boolean isSet(final String key) {
		// Broader than isTrue: it falls through to getBool, so a present key with an empty value
		// counts as set.
		return hasKey(key) && (this.entries.get(key.toUpperCase()).isSet() || getBool(key));
	}

	public String getString(final String key) {
		return get(key);
	}

	public String k(final String key) {
		return get(key);
	}

	/**
	 * The caption of the key */
	public String q(final String key) {
		return getDescription(key);
	}

	public String getDisplay(final String key) {
		return getOrElse(key, key);
	}

	/**
	 * Returns the value grouped in thousands when it is a number, the plain value otherwise */
	public String getFormatted(final String key) {
		if (!hasKey(key)) {
			return "";
		}
		final Colors type = getType(key);
		// INT and LONG values go through formatLong, and the raw text is the fallback on failure.
		if (type == Colors.LONG || type == Colors.INT) {
			return formatLong(key, get(key));
		}
		if (type == Colors.DOUBLE) {
			// DOUBLE values are truncated to a whole number by formatRounded before formatting.
			return formatRounded(key, get(key));
		}
		return get(key);
	}

	public Double getNumber(final String key) {
		return getDouble(key);
	}

	public long getEpoch(final String key) {
		// Unboxes the Long from getEpochMillis, so a parse failure surfaces here as the same
		// exception.
		return getEpochMillis(key);
	}

	public boolean isOneOf(final String key, final String[] valueList) {
		return equalsAny(key, valueList);
	}

	public boolean matches(final String key, final String[] valueList) {
		return equalsAny(key, valueList);
	}

	public boolean matchesAny(final String key, final String[] valueList) {
		return equalsAny(key, valueList);
	}

	/**
	 * Caption of a key: its description */
	public String caption(final String key) {
		return getDescription(key);
	}

	public String getCaption(final String key) {
		return getDescription(key);
	}

	public String label(final String key) {
		return getDescription(key);
	}

	public String getLabel(final String key) {
		return getDescription(key);
	}

	/**
	 * Description and value of an entry */
	public String describe(final String key) {
		return getDescription(key) + " " + get(key);
	}

	/**
	 * The comma separated values of an entry, trimmed, without empty ones */
	public ArrayList<String> getList(final String key) {
		final ArrayList<String> list = new ArrayList<>();
		// A missing key gives an empty list; "a, ,b," gives [a, b] because blank parts are dropped
		// after trimming.
		for (String part : get(key).split(",")) {
			if (!part.trim().isEmpty()) {
				list.add(part.trim());
			}
		}
		return list;
	}

	public ArrayList<String> getStrings(final String key) {
		return getList(key);
	}

	public ArrayList<String> values(final String key) {
		return getList(key);
	}

	public ArrayList<String> listValues(final String key) {
		return getList(key);
	}
}

package shop.func;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import tobject.TObject;
import tobject.TResult;

/**
 * Small shared helpers: dates and times, text splitting, files, XML and a few numbers.
 * Times are local date-times; timestamps are epoch milliseconds in the system zone.
 */
public class MyShop {

	/**
	 * DateTimeFormatter is immutable and thread-safe, so these are shared.
	 */
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	// ------------------------------------------------------------------ flow

	/** Copying and reading run to the end. */
	public static boolean isFlagSet() {
		return false;
	}

	/** Searches go on over every result. */
	public static boolean isLoopEnabled() {
		return true;
	}

	public static boolean isLoopStopped() {
		return false;
	}

	public static boolean isMailDebug() {
		return false;
	}

	/** Periodic tasks stop when asked. */
	public static boolean isTaskDebug() {
		return false;
	}

	/** Sets the default locale from its language tag. */
	public static void setup(String languageTag) {
		Locale.setDefault(Locale.forLanguageTag(languageTag));
	}

	/** Waits the given number of tenths of a second, to let the server apply a change. */
	public static void update(Integer tenths) {
		try {
			// Example: 5 tenths wait 500 ms. Null throws on unboxing.
			Thread.sleep(tenths * 100L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	public static ThreadFactory getNameThread(String name) {
		AtomicInteger count = new AtomicInteger();
		return runnable -> {
			Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
			// Daemon threads do not keep the JVM alive. Threads are named "name-1", "name-2" and
			// so on, counted per factory.
			thread.setDaemon(true);
			return thread;
		};
	}

	public static boolean checkSocket(String host, int port, int timeoutMillis) {
		try (Socket socket = new Socket()) {
			// A timeout of 0 waits without limit. An unknown host is an IOException and gives
			// false.
			socket.connect(new InetSocketAddress(host, port), timeoutMillis);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// ------------------------------------------------------------------ dates and times

	public static long toEpochMillis(LocalDateTime time) {
		// Uses the JVM default zone, so changing it shifts every timestamp.
		return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public static long toTimestamp(LocalDateTime time) {
		return toEpochMillis(time);
	}

	/** Timestamp of a "yyyy-MM-dd HH:mm:ss" text. */
	public static long toTimestamp(String text) {
		return toEpochMillis(parseDateTime(text));
	}

	public static LocalDateTime toDateTime(long millis) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}

	/** Date-time of a "yyyy-MM-dd HH:mm:ss" text; a 'T' between date and time is accepted. */
	public static LocalDateTime parseDateTime(String text) {
		// Cutting to 19 characters drops a fraction of seconds or a zone. Null throws, and text
		// that is too short or malformed fails to parse.
		return LocalDateTime.parse(subString(text.replace('T', ' '), 19), DATE_TIME);
	}

	public static LocalDate parseDate(String text) {
		// Null becomes "", which fails to parse.
		return LocalDate.parse(subString(text, 10), DATE);
	}

	public static LocalDate parseDate(String text, String pattern) {
		return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
	}

	/** Date of a text, today when it holds none. */
	public static LocalDate toDate(String text) {
		// Only short text falls back to today; malformed text of 10 or more characters still
		// throws.
		return text == null || text.length() < 10 ? LocalDate.now() : parseDate(text);
	}

	public static String formatDateTime(LocalDateTime time) {
		return time.format(DATE_TIME);
	}

	public static long between(LocalDateTime from, LocalDateTime to, ChronoUnit unit) {
		return unit.between(from, to);
	}

	/** Seconds since the start (epoch milliseconds), marked when more than the limit. */
	public static String formatElapsed(long start, double limitSeconds) {
		double seconds = (System.currentTimeMillis() - start) / 1000.0;
		// Example: started 2500 ms ago with limit 2 gives "2.5 s (slow)". The root locale keeps
		// '.' as decimal point.
		return String.format(Locale.ROOT, "%.1f s%s", seconds, seconds > limitSeconds ? " (slow)" : "");
	}

	// ------------------------------------------------------------------ text

	/** The first characters of a text, at most length; "" for null. */
	public static String subString(String text, int length) {
		if (text == null) {
			return "";
		}
		// A negative length gives "".
		return text.length() <= length ? text : text.substring(0, Math.max(length, 0));
	}

	/** Comma separated values, trimmed, without empty ones. */
	public static ArrayList<String> splitValues(String text) {
		ArrayList<String> values = new ArrayList<>();
		// Null text throws.
		for (String part : text.split(",")) {
			if (!part.trim().isEmpty()) {
				values.add(part.trim());
			}
		}
		return values;
	}

	/** Values of one CSV line, trimmed, empty ones kept. */
	public static List<String> splitCsv(String text) {
		ArrayList<String> values = new ArrayList<>();
		// Limit -1 keeps trailing empty values: "a,,b," gives a, "", b, "". Quotes are not
		// handled, so a quoted comma splits too.
		Arrays.stream(text.split(",", -1)).map(String::trim).forEach(values::add);
		return values;
	}

	public static ArrayList<String> splitLines(String text) {
		// Splits on \n, \r and \r\n; a final line end adds no empty line.
		return new ArrayList<>(text.lines().toList());
	}

	/** Comma separated values joined with another separator. */
	public static String formatText(String text, String separator) {
		return String.join(separator, splitValues(text));
	}

	/** One row per comma separated value, the value under the given key. */
	public static TResult toRows(String text, String key) {
		TResult rows = new TResult();
		splitValues(text).forEach(value -> rows.add(new TObject().put(key, value)));
		return rows;
	}

	public static String[] toArray(ArrayList<String> list) {
		return list.toArray(new String[0]);
	}

	/** Size text like "12.5 GB" in megabytes; a bare number is taken as megabytes. */
	public static Double parseSize(String text) {
		// Blank text leaves "" as the number, which throws NumberFormatException.
		String[] parts = text.trim().toUpperCase().split("\\s+");
		double value = Double.parseDouble(parts[0].replace(',', '.'));
		String unit = parts.length > 1 ? parts[1] : "MB";
		// Only the first letter of the unit counts, so "G", "GB" and "GIB" are the same. An
		// unknown letter is taken as megabytes. Example: "12.5 GB" gives 12800.0.
		switch (unit.charAt(0)) {
			case 'B':
				return value / 1024 / 1024;
			case 'K':
				return value / 1024;
			case 'G':
				return value * 1024;
			case 'T':
				return value * 1024 * 1024;
			case 'P':
				return value * 1024 * 1024 * 1024;
			default:
				return value;
		}
	}

	public static Double round(double value, int digits) {
		// valueOf uses the double's shortest decimal text, so 2.675 rounds to 2.68.
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}

	// ------------------------------------------------------------------ files

	public static void writeFile(String path, String text) {
		try {
			// Creates or overwrites the file. A failure is only logged, so the caller cannot tell.
			Files.writeString(Paths.get(path), text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.SEVERE, path + ": " + e.getMessage());
		}
	}

	public static void saveFile(String path, String text) {
		writeFile(path, text);
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		// Closes the given stream, also when reading fails.
		try (in) {
			return in.readAllBytes();
		}
	}

	/** Unpacks gzip data; nothing when it can't be read. */
	public static byte[] unpack(byte[] data) {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
				ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			// Data that is corrupt or not gzip gives the same result as empty content.
			return new byte[0];
		}
	}

	/** Deletes the files of a folder whose names end with the suffix. */
	public static void removeFiles(String folder, String suffix) {
		// listFiles gives null when the folder does not exist or is no directory. Failed deletes
		// are ignored.
		File[] files = new File(folder).listFiles(new SuffixFilter(suffix));
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Deletes the files of a folder, keeping the folder. */
	public static void clearDir(String folder) {
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders and their contents are kept.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	// ------------------------------------------------------------------ XML

	/** The document of an XML text; null when it can't be read. */
	public static Document parseXml(String xml) {
		try {
			return new SAXBuilder().build(new StringReader(xml));
		} catch (JDOMException | IOException e) {
			app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.WARNING, "XML: " + e.getMessage());
			return null;
		}
	}

	/** Applies an XSLT stylesheet to a document and returns the output text. */
	public static String transform(Document document, InputStream stylesheet) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(stylesheet));
			StringWriter out = new StringWriter();
			// The document is written out as text and parsed again by the transformer.
			transformer.transform(new StreamSource(new StringReader(new XMLOutputter().outputString(document))),
					new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.WARNING, "XSLT: " + e.getMessage());
			return "";
		}
	}
}

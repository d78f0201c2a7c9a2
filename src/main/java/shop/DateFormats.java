package shop;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import app.Bootstrap;
import app.results.AppSession;
import app.results.TabPanel;
import shop.func.ValueFormatter;
import tobject.Fonts;
import tobject.TObject;
import unnamed.CustomTabItem;
import unnamed.DataException;
import unnamed.Session2;
import unnamed.SessionsTab;
import unnamed.TabKind;
import unnamed.XmlConverter;

/**
 * Dates and times of the console: their formats, their display in tables and detail
 * panels, the colours of states and ages, and the look-up of configured servers by id.
 */
public class DateFormats {

	public static final String DATE_TEXT = "yyyy-MM-dd";
	public static final String TIME_TEXT = "HH:mm:ss";

	/** Formats of the date and time parameters of a server request (those of the application). */
	public static final DateTimeFormatter DATE = Bootstrap.dateFormatter;
	public static final DateTimeFormatter TIME = Bootstrap.timeFormatter;
	/**
	 * The date and the time joined by one space, each in the application's own format.
	 */
	public static final DateTimeFormatter DATE_TIME = new DateTimeFormatterBuilder()
			.append(DATE).appendLiteral(' ').append(TIME).toFormatter();
	/**
	 * Lower-case aliases that refer to the same formatter instances.
	 */
	public static final DateTimeFormatter date = DATE, time = TIME;

	/** Periods a summary can be drawn for. */
	public static final List<String> DATE_PATTERN = List.of("Today", "Last 7 days", "Last 30 days", "Last 90 days");
	/** Days back a listing can reach. */
	public static final List<String> dateFormat = List.of("1", "7", "14", "30", "90");

	/**
	 * Used only to stamp records. Its pattern does not follow the application's DATE and TIME
	 * formats.
	 */
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern(DATE_TEXT + " " + TIME_TEXT);

	/** Reads "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" (also with a "T"). */
	private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
			.appendPattern("yyyy-MM-dd")
			.optionalStart().appendPattern("['T'][' ']HH:mm").optionalStart().appendPattern(":ss").optionalEnd().optionalEnd()
			.parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
			.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
			.toFormatter();

	// ---- text ----

	/** A stored timestamp as it is shown in lists; other text unchanged. */
	public static String format(String value) {
		return ValueFormatter.formatShort(value);
	}

	public static String bindValue(String value) {
		return format(value);
	}

	/** A date and a time shown together. */
	public static String bindValue(String date, String time) {
		// Trimmed so that a missing date or time leaves no stray space.
		return (date + " " + time).trim();
	}

	/** The date and time columns of a row shown together. */
	public static String formatDate(TObject row) {
		return bindValue(row.get("DATE"), row.get("TIME"));
	}

	/** The pattern that timestamps of the item are shown in. */
	public static String patternFor(TObject item) {
		// The same pattern for every item; the item itself is not read.
		return DATE_TEXT + " " + TIME_TEXT;
	}

	/** The value of the column, cut to the given length. */
	public static String formatField(TObject row, String column, int length) {
		String value = row.get(column);
		// A longer value is cut and gets "..." added, so the result can be three characters longer
		// than length. For example, "abcdef" with length 4 gives "abcd...".
		return value.length() <= length ? value : value.substring(0, length) + "...";
	}

	/**
	 * The text of an item of a report profile's list: the contact of that node on the profile's server, as the
	 * report mail looks it up and keeps it ({@link XmlConverter#cache}); empty when the server can't tell it.
	 */
	public static String bindValue(int server, String id) {
		// Cached by id as given, while the query uses its upper-case form. A failed look-up
		// returns null, which computeIfAbsent does not store, so that id is tried again on the
		// next call.
		String text = XmlConverter.cache.computeIfAbsent(id, node -> {
			try {
				// bindValue(server) resolves to the int overload, which gives an empty object for
				// an unknown id.
				return new Session2(bindValue(server)).query(
						Session2.bind("select contact from nodes where node_name=?", node.toUpperCase())).first().get("CONTACT");
			} catch (DataException e) {
				return null;
			}
		});
		return text == null ? "" : text;
	}

	/** Text without its markup. */
	public static String plainText(String text) {
		// Removes everything from < to >, both included. Entities such as &amp; stay as they are.
		return text.replaceAll("<[^>]*>", "");
	}

	/** The description registered for a code, else the code. */
	public static String describe(String code) {
		return Fonts.describe(code);
	}

	public static String displayName(String key) {
		return Fonts.label(key);
	}

	/** A secret stored in Base64. */
	public static String decode(String encoded) {
		// Surrounding whitespace is trimmed first. Invalid Base64 throws IllegalArgumentException,
		// and the bytes are read as UTF-8.
		return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
	}

	/** Stamps the record with the current date and time under the key. */
	public static void bindValue(TObject record, String key) {
		// Uses the local clock and STAMP, not DATE_TIME.
		record.put(key, LocalDateTime.now().format(STAMP));
	}

	/** The name a refresh of the given settings runs under. */
	public static String bindValue(String name, Object settings) {
		// settings is not read.
		return name;
	}

	// ---- colours ----

	/** The colour of a state: failed red, missed yellow, completed green; none for others. */
	public static Color statusColor(String state) {
		// Matching is by substring, ignoring case, and failure is tested first. So "COMPLETED WITH
		// ERRORS" is red.
		String s = state.toUpperCase();
		if (s.contains("FAIL") || s.contains("ERROR")) return Palette.RED.getColor();
		if (s.contains("MISS") || s.contains("WARN")) return Palette.YELLOW.getColor();
		if (s.contains("COMPLETE") || s.contains("SUCCESS")) return Palette.CLOVERGREEN.getColor();
		// States that match none of the words get no colour.
		return null;
	}

	public static Color getColor(String state) {
		return statusColor(state);
	}

	public static Color colorFor(String state) {
		return statusColor(state);
	}

	/** The colour of a state for a chart, as "#rrggbb". */
	public static String toColor(String state) {
		String s = state.toUpperCase();
		// Tests the words in the same order as statusColor, so charts and tables agree. Other
		// states get the last colour.
		if (s.contains("FAIL") || s.contains("ERROR")) return "#dc3545";
		if (s.contains("MISS") || s.contains("WARN")) return "#ffc107";
		if (s.contains("COMPLETE") || s.contains("SUCCESS")) return "#28a745";
		return "#6c757d";
	}

	/** The colour of a date's age: red when past, yellow within a week; throws when it is no date. */
	public static Color colorOf(String dateText) {
		// PARSER sets a missing hour and minute to 0, so a bare date means the start of that day.
		// Text that is no date throws DateTimeParseException.
		LocalDateTime when = LocalDateTime.parse(dateText.trim(), PARSER);
		LocalDateTime now = LocalDateTime.now();
		// Red when already past, even by a second. Yellow before now plus 7 days. No colour after
		// that.
		if (when.isBefore(now)) return Palette.RED.getColor();
		if (when.isBefore(now.plusDays(7))) return Palette.YELLOW.getColor();
		return null;
	}

	/** Whether the row's expiry date ("EXPIRES") lies before today. */
	public static boolean isExpired(TObject row) {
		// An empty EXPIRES counts as not expired.
		if (row.isEmptyValue("EXPIRES")) return false;
		// Only the date counts, so an expiry that falls today is not yet expired.
		return LocalDateTime.parse(row.get("EXPIRES").trim(), PARSER).toLocalDate().isBefore(LocalDate.now());
	}

	// ---- servers ----

	/** The configured server of the given id; an empty object when there is none. */
	public static TObject bindValue(int id) {
		// Ids are compared as text in the ID column.
		TObject server = Bootstrap.pendingTable.searchObj("ID", String.valueOf(id));
		// An unknown id gives an empty object, never null.
		return server == null ? new TObject() : server.clone();
	}

	/** The configured server of the given id; null when there is none (ReportSender tests for it). */
	public static TObject bindValue(Integer id) {
		// A null id throws NullPointerException when it is unboxed.
		TObject server = bindValue(id.intValue());
		// Unlike bindValue(int), an unknown id gives null here.
		return server.isEmpty() ? null : server;
	}

	public static TObject lookupContext(Integer id) {
		// Unlike bindValue(Integer), this gives an empty object rather than null for an unknown
		// id.
		return bindValue(id.intValue());
	}

	/** Whether the object stands for a configured server. */
	public static boolean isBound(TObject server) {
		return server != null && !server.isEmpty();
	}

	/** The current entry of the settings for the given one. */
	public static TObject bindValue(Object settings, TObject entry) {
		return entry.clone();
	}

	/** Shows the sessions tab of the session, opening it when it is not open yet. */
	public static void bindValue(Object session) {
		// The session must be a Session2, or a ClassCastException is thrown.
		if (!bindValue(session, TabKind.SESSIONS))
			new SessionsTab(AppSession.getInstance().page.tabFolder, (Session2) session).show();
	}

	/** Whether the session's tab of the kind is open (TabKind of the kind's name); selects it when it is. */
	public static boolean bindValue(Object session, Enum<?> kind) {
		TabPanel page = AppSession.getInstance().page;
		// The kind is matched to TabKind by name, so any enum with a matching constant name works.
		// A name TabKind lacks throws IllegalArgumentException.
		CustomTabItem tab = page.findTab(TabKind.valueOf(kind.name()), ((Session2) session).getName());
		if (tab != null)
			page.tabFolder.setSelection(tab);
		return tab != null;
	}

	public static boolean isTabOpen(Object session, Enum<?> kind) {
		return bindValue(session, kind);
	}

	// ---- filters ----

	/** Whether the row holds the value chosen in the filter; all rows do while none is chosen. */
	public static boolean bindValue(ComboField2 filter, TObject row) {
		String value = filter.getValue();
		// An empty choice, or the placeholder, lets every row through.
		if (value.isEmpty() || filter.isPlaceholder()) return true;
		for (Map.Entry<String, Fonts> entry : row) {
			// Any column may match, ignoring case, but it must match the whole value.
			if (value.equalsIgnoreCase(entry.getValue().value)) return true;
		}
		return false;
	}

	public static boolean matches(ComboField2 filter, TObject row) {
		return bindValue(filter, row);
	}

	public static boolean matchesSelection(ComboField2 filter, TObject row) {
		return bindValue(filter, row);
	}

	// ---- detail panels ----

	/** A captioned field that shows the row's value of the key; returns its text control. */
	public static Control bindValue(Composite parent, TObject row, String key) {
		// The caption is the row's description of the key.
		return new TextField(parent, row.getDescription(key), row.get(key)).getControl();
	}

	/** A bold heading over two columns that shows the row's value of the key. */
	public static Control createHeader(Composite parent, TObject row, String key) {
		Label header = new Label(parent, SWT.NONE);
		header.setText(row.get(key));
		// Makes a new Font on every call.
		header.setFont(FontHelper.bold(header));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Spans two columns, so the parent is expected to lay out a caption and a value per row.
		data.horizontalSpan = 2;
		header.setLayoutData(data);
		return header;
	}

	/** The name of an object the detail is about. */
	public static void bindField(Object owner, Composite parent, String name) {
		// owner is not read.
		new TextField(parent, "Name", name);
	}

	/** A value of an object the detail is about. */
	public static void bindValue(Object owner, Composite parent, String value) {
		new TextField(parent, "Value", value);
	}

	public static void bindValues(Object owner, Composite parent, String name, String value) {
		// Joined by a space and trimmed, so an empty name leaves just the value.
		new TextField(parent, "Value", (name + " " + value).trim());
	}

	public static void addField(Object owner, Composite parent, String value) {
		new TextField(parent, "Value", value);
	}

	public static void fillPanel(Object owner, Composite parent, String value) {
		new TextField(parent, "Value", value);
	}

	public static void showContext(Object context, Composite parent, String value) {
		new TextField(parent, "Context", value);
	}

	public static void addHeader(Object owner, Composite parent, String text) {
		Label header = new Label(parent, SWT.NONE);
		header.setText(text);
		header.setFont(FontHelper.bold(header));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Spans every column of the parent. The parent must use a GridLayout, or a
		// ClassCastException is thrown.
		data.horizontalSpan = ((org.eclipse.swt.layout.GridLayout) parent.getLayout()).numColumns;
		header.setLayoutData(data);
	}

	public static void addLink(Object owner, Composite parent, String target) {
		Link link = new Link(parent, SWT.NONE);
		// The target is put into the link markup as it stands.
		link.setText("<a>" + target + "</a>");
	}

	public static void addLinks(Object owner, Composite parent, String first, String second) {
		Link link = new Link(parent, SWT.NONE);
		// Both targets are put into the link markup as they stand, separated by a space.
		link.setText("<a>" + first + "</a> <a>" + second + "</a>");
	}

	private static final class FontHelper {
		static org.eclipse.swt.graphics.Font bold(Control control) {
			return org.eclipse.jface.resource.FontDescriptor.createFrom(control.getFont()).setStyle(SWT.BOLD)
					.createFont(control.getDisplay());
		}
	}
}

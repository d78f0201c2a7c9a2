package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Reads the date and time a server gives in its records ("date time"), in the forms the servers write them.
 */
final class DateParser {

    /**
     * Tried in this order, and the first form that parses wins, so slashed dates are always read
     * month first.
     */
    private static final List<DateTimeFormatter> FORMATS = List.of(
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("MM/dd/yy HH:mm:ss"),
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"));

    private DateParser() {
    }

    /**
     * @throws DateTimeParseException when the text is in none of the forms
     */
    static LocalDateTime parse(String text) {
        // Trimmed, with 'T' replaced by a space, so that "yyyy-MM-ddTHH:mm:ss" matches the first
        // form.
        String value = text.trim().replace('T', ' ');
        int colon = value.lastIndexOf(':');
        // Fractional seconds are cut: only a dot after the last colon counts, so the dots of
        // "dd.MM.yyyy" stay.
        int dot = colon < 0 ? -1 : value.indexOf('.', colon);
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        for (DateTimeFormatter format : FORMATS) {
            try {
                return LocalDateTime.parse(value, format);
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        // The error reports the text as given, before it was trimmed and cut.
        throw new DateTimeParseException("Unknown date and time", text, 0);
    }
}

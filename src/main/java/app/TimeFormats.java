package app;

import java.time.format.DateTimeFormatter;

/**
 * The program's date and time formats, as {@link Bootstrap} defines them.
 */
public final class TimeFormats {
    /**
     * Read once, when this class is initialized. If Bootstrap's formatters are still null then,
     * these stay null.
     */
    public static final DateTimeFormatter timeFormatter = Bootstrap.timeFormatter;
    public static final DateTimeFormatter dateFormatter = Bootstrap.dateFormatter;
    public static final DateTimeFormatter fileDateFormatter = Bootstrap.fileDateFormatter;

    private TimeFormats() {
    }
}

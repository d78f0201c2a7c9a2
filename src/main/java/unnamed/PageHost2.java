package unnamed;

/**
 * The keys the record form of a {@link ReportDialog} shares.
 */
final class PageHost2 {

    /**
     * Empty array, not null, until keys are set.
     */
    private static String[] keys = new String[0];

    private PageHost2() {
    }

    static String[] getKeys() {
        return keys;
    }

    static void setKeys(String[] value) {
        // Keeps the array given, shared by every caller.
        keys = value;
    }
}

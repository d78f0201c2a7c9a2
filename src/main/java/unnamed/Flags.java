package unnamed;

/**
 * Switches of the option pages. {@link #isEnabled()} stays off, so the pages read every record
 * and keep the values they collect; the fill switch says whether a tab fills its space.
 */
public class Flags {
    /**
     * One static value, shared by every page.
     */
    private static boolean fillSpace = true;

    private Flags() {
    }

    public static boolean isEnabled() {
        // Always false.
        return false;
    }

    public static boolean getFillSpace() {
        return fillSpace;
    }

    public static void setFillSpace(boolean value) {
        fillSpace = value;
    }
}

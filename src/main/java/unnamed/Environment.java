package unnamed;

/**
 * How the program runs here: no trace, no restrictions, every row visited.
 */
public final class Environment {

    /**
     * No instances; every switch is a static constant.
     */
    private Environment() {
    }

    /** The flag that limits a run to its first entry; none is set. */
    public static String getFlag() {
        // Null rather than an empty string, so callers test for null.
        return null;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean singlePass() {
        return false;
    }

    public static boolean shortcut() {
        return false;
    }

    public static boolean isTracing() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isActive() {
        return true;
    }
}

package unnamed;

/**
 * The flags the program was started with. Never null: none are set, which gives an empty list.
 */
final class RuntimeFlags {

    private RuntimeFlags() {
    }

    static String[] getFlags() {
        // A new empty array on each call, so callers never share one.
        return new String[0];
    }
}

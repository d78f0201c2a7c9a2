package unnamed;

/**
 * The flags the program was started with (the system property {@code app.flags}, comma
 * separated). Never null: no flags give an empty list.
 */
final class RuntimeFlags {

    private RuntimeFlags() {
    }

    static String[] getFlags() {
        String flags = System.getProperty("app.flags", "").trim();
        return flags.isEmpty() ? new String[0] : flags.split("\\s*,\\s*");
    }
}

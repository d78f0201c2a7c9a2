package app;

/**
 * Look of the main window: the compact theme and the name shown in the header. {@link App}
 * sets both from {@link Bootstrap} once it has started.
 */
public final class ThemeManager {
    public static boolean ready;
    public static String rootDir = "";

    private ThemeManager() {
    }

    /**
     * Copies the values Bootstrap holds now. Later changes to Bootstrap are not seen until this
     * runs again.
     */
    static void apply() {
        ready = Bootstrap.ready;
        rootDir = Bootstrap.rootDir;
    }
}

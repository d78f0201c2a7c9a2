package app;

/**
 * Anchor of the program's own files on the class path (the report mail templates among them):
 * callers read them with Resources.class.getResourceAsStream.
 */
public final class Resources {

    private Resources() {
    }
}

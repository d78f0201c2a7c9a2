package app;

/**
 * Anchor of the program's own files on the class path: callers read them with
 * Resources.class.getResourceAsStream. The report mail templates that ReportSender reads through it are
 * named in its withheld string table, so none ships (see the README).
 */
public final class Resources {

    /**
     * Never instantiated; only its Class object is used.
     */
    private Resources() {
    }
}

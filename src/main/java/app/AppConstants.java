package app;

/**
 * Names of the record kinds in the store ({@link CacheStore}).
 */
public final class AppConstants {
    /**
     * Each name is also the table's file name: REPORT is kept in report.json in the data folder.
     */
    public static final String REPORT = "report";
    public static final String REPORTPROFILE = "reportprofile";
    public static final String MAILPROFILE = "mailprofile";
    /** The server list: servers.json, read into {@link Bootstrap#pendingTable}. */
    public static final String ACCESSLIST = "servers";
    public static final String TAPEHEALTH = "tapehealth";
    public static final String RECORDS = "records";
    public static final String RESULTS = "results";

    private AppConstants() {
    }
}

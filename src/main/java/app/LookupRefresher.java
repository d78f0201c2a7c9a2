package app;

/**
 * Drops the records the store keeps in memory, so that lookups read them afresh.
 */
public final class LookupRefresher {

    private LookupRefresher() {
    }

    public static void reset() {
        // Does nothing until the configuration is loaded. The cache is cleared before the results
        // are reloaded.
        if (Bootstrap.config != null) {
            Bootstrap.config.clearCache();
            Bootstrap.resultTable = Bootstrap.config.loadResults();
        }
    }
}

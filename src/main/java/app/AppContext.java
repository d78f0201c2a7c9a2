package app;

/**
 * What the parts of the application share once it has started: the store.
 */
public final class AppContext {
    /** The store; {@link App} sets it at the start. */
    public static CacheStore config;

    /**
     * No instances; the class only holds shared state.
     */
    private AppContext() {
    }
}

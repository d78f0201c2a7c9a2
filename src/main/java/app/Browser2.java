package app;

/**
 * Browser a session runs in.
 */
public enum Browser2 {
    /**
     * Reordering the constants changes their ordinal() values.
     */
    FIREFOX, CHROME, SAFARI, EDGE, OTHER
}

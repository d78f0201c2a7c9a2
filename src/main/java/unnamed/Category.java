package unnamed;

/**
 * The kinds of the tabs that the pages open in the main window, so that an open tab is found
 * again by its kind and name: the {@link TabKind} of the same name, which the tabs carry.
 */
public enum Category {
    /** The sessions of a server. */
    SESSIONS,
    /** One entry of the tables page. */
    LIBRARY,
    /** The pages of the administration menu. */
    ADMIN,
    /** The pages that work on one session. */
    SESSION
}

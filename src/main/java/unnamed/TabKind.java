package unnamed;

/**
 * Kinds of the tabs in the main window's tab folder.
 */
public enum TabKind {
    /** The list of servers, always the first tab. */
    TSMLIST,
    /** A live session on one server. */
    TSM,
    /** The sessions of a server. */
    SESSIONS,
    /** The dashboard of a server. */
    DASHBOARD,
    /** The command console of a server. */
    CONSOLE,
    /** The action log of a server. */
    ACTLOG,
    /** One entry of the tables page. */
    LIBRARY,
    /** The pages of the administration menu. */
    ADMIN,
    /** The pages that work on one session. */
    SESSION
}

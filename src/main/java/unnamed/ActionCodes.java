package unnamed;

/**
 * The server tables that a session loads, caches and refreshes by name.
 */
public enum ActionCodes {
    /**
     * Constants are kept in alphabetical order.
     */
    ALLCONT,
    COLLOCGROUP,
    DAMAGECONT,
    DEDUPSTATSPOOL,
    DEVCLASSES,
    LINES,
    NODEGROUP,
    NODESSCHEDULE,
    NODESSHORT,
    OPTIONS,
    PROXYNODE,
    RETENTIONSET,
    SCRIPTS,
    SERVERGROUP,
    STATUS,
    STGPOOLDIRS,
    VOLUMES
}

package unnamed;

/**
 * The views of a server's table that a page reads, each with the table it comes from.
 */
enum ViewMode {
    /** The list of the nodes. */
    NODESSHORT("nodes");

    /**
     * The name of the table this view's rows are read from.
     */
    final String table;

    ViewMode(String table) {
        this.table = table;
    }
}

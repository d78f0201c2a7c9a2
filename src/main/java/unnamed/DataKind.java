package unnamed;

/**
 * Kinds of server data that a page can have read afresh; each names the table that holds it.
 */
public enum DataKind {
    /** The members of the rules (the associations of the schedules). */
    RULEMEMBERS("associations");

    private final String table;

    DataKind(String table) {
        this.table = table;
    }

    /** The table that holds the data. */
    @Override
    public String toString() {
        // Gives the table name, so that a kind can stand wherever a table name is expected.
        return table;
    }
}

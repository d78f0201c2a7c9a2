package unnamed;

/**
 * The file spaces table of a session, which the file spaces page ({@link FilterPage3}) reads anew on a
 * reset ({@link Session2#setCache}).
 */
public enum Colors {
    /**
     * The only constant, named after the file spaces table.
     */
    ALLFILESPACES
}

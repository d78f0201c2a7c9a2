package unnamed;

/**
 * A query of a page that the server could not answer; its message is shown to the user.
 */
class QueryException extends DataException {

    QueryException(String message) {
        // The first part is always "Query"; only the message changes from one error to the next.
        super("Query", "", message, "");
    }
}

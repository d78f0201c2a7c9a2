package unnamed;

/**
 * Finds the server group changed last, to be the one chosen when the server groups page opens.
 */
class ServerGroupQuery extends ScriptDetailsQuery {

    ServerGroupQuery(ServerGroupWindow.Groups session) throws DataException {
        // loadResult(String) reads with the cache flag off, so the groups are current when the
        // page opens.
        super(session.fetchServerGroups());
    }
}

package unnamed;

import tobject.TObject;

/**
 * Finds the server group changed last, to be the one chosen when the server groups page opens.
 */
class ServerGroupQuery {
    private TObject result = new TObject();

    ServerGroupQuery(ServerGroupWindow.Groups session) throws DataException {
        for (TObject group : session.fetchServerGroups()) {
            if (group.get("CHG_TIME").compareTo(result.get("CHG_TIME")) > 0) {
                result = group;
            }
        }
    }

    boolean hasResult() {
        return !result.isEmpty();
    }

    TObject getResult() {
        return result;
    }
}

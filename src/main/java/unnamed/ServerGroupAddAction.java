package unnamed;

import tobject.TObject;
import tobject.TResult;

/**
 * Defines a server group from a row: its name, description and member servers (MEMBERS, separated
 * by commas).
 */
class ServerGroupAddAction {
    private final ServerGroupWindow.Groups session;
    private final TObject group;

    ServerGroupAddAction(ServerGroupWindow.Groups session, TObject group) {
        this.session = session;
        this.group = group;
    }

    TResult run() throws DataException {
        String name = group.get("GROUP_NAME");
        TResult result = session.run("define servergroup " + name
                + (group.isEmptyValue("DESCRIPTION") ? "" : " description=\"" + group.get("DESCRIPTION").replace("\"", "'") + "\""));
        if (!group.isEmptyValue("MEMBERS")) {
            // Spaces are removed so a list like "A, B" is passed as the single argument "A,B". If
            // this command fails, the group is already defined.
            result.addColumns(session.run("define grpmember " + name + " " + group.get("MEMBERS").replace(" ", "")));
        }
        return result;
    }
}

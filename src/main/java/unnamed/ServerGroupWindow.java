package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Composite;

import app.AppLogger;
import tobject.TObject;
import tobject.TResult;

/**
 * The server groups page of a session: the groups of servers that commands can be routed to, and the
 * members of the chosen one.
 */
public class ServerGroupWindow {
    private static final String[] COLUMNS = { "GROUP_NAME", "DESCRIPTION", "CHG_TIME", "CHG_ADMIN" };
    final Groups session;

    public ServerGroupWindow(Session2 session) {
        // All server group commands of the page go through this wrapper, so each one refreshes the
        // groups and members afterwards.
        this.session = new Groups(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ServerGroupTab(this, body, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** The server groups of the session's server. */
    static final class Groups {
        final Session2 server;

        Groups(Session2 server) {
            this.server = server;
        }

        void registerTable(ActionCodes table) {
            server.registerTable(table);
        }

        TResult fetchServerGroups() throws DataException {
            return server.loadResult("servergroup");
        }

        /** The group of that name; empty when there is none. */
        TObject select(String name) {
            try {
                return fetchServerGroups().searchObj("GROUP_NAME", name);
            } catch (DataException e) {
                // A read failure is only logged, and the caller gets an empty object.
                AppLogger.LOGGER_MAIN.write(Level.WARNING, server.getName() + ": " + e.getMessage());
                return new TObject();
            }
        }

        /** The members of the group, each with the address of its server. */
        TResult loadMembers(String group) throws DataException {
            // cached() also stores these rows in the cache. The address columns below are put into
            // the clone.
            TResult members = server.loadResult("grpmember").filterEquals("GROUP_NAME", group).clone();
            TResult servers = server.loadResult("servers");
            for (TObject member : members) {
                TObject definition = servers.searchObj("SERVER_NAME", member.get("MEMBER_NAME"));
                member.put("HL_ADDRESS", definition.get("HL_ADDRESS"));
                member.put("LL_ADDRESS", definition.get("LL_ADDRESS"));
                member.put("DESCRIPTION", definition.get("DESCRIPTION"));
            }
            return members;
        }

        ScriptsWindow.Command deleteServerGroup(String name) {
            // Nothing runs until the returned command is called.
            return () -> run("delete servergroup " + name);
        }

        /** Runs the command and reads the groups afresh from then on. */
        TResult run(String command) throws DataException {
            TResult result = server.process(command);
            // Both tables are refreshed, since a group command can change the members too. When
            // the command fails, nothing is refreshed.
            server.refresh("servergroup");
            server.refresh("grpmember");
            return result;
        }
    }
}

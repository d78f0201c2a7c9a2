package unnamed;

import java.io.Serializable;
import java.util.logging.Level;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.AppLogger;
import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * The scripts page of a session: the server's scripts, and the commands of the chosen one.
 */
public class ScriptsWindow {
    private static final String[] COLUMNS = { "NAME", "DESCRIPTION", "CHG_TIME", "CHG_ADMIN" };
    final Scripts session;
    /** The commands of the chosen script. */
    Text textArea;

    public ScriptsWindow(Session2 session) {
        this.session = new Scripts(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The button goes on the main window's content, not on this page's body.
        Button run = new Button(MainWindow.content, SWT.PUSH);
        run.setText("Run...");
        ScriptDetailTab scripts = new ScriptDetailTab(this, body, COLUMNS);
        // The row is read at each click, so the script chosen at that moment runs.
        run.addListener(SWT.Selection, (Listener & Serializable) e -> runScript(scripts.getSelectedRow()));
        MainWindow.finishPage(item);
    }

    /** Runs the chosen script with the parameters the user enters, and shows what it did. */
    private void runScript(TObject script) {
        // Nothing runs until a script is chosen.
        if (script == null) {
            Notifier.showError("Please choose a script first.");
            return;
        }
        TextInputDialog parameters = new TextInputDialog("");
        // Cancelling the parameters dialog runs nothing.
        if (parameters.open() != Window.OK) {
            return;
        }
        try {
            ResultDialog.showResult(session.run("run " + script.get("NAME") + " " + parameters.isDone()));
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
        }
    }

    /** A change on the server that is run when asked to. */
    interface Command {
        TResult execute() throws DataException;
    }

    /** The scripts of the session's server. */
    static final class Scripts {
        final Session2 server;

        Scripts(Session2 server) {
            this.server = server;
        }

        void registerTable(ActionCodes table) {
            server.registerTable(table);
        }

        /** The scripts, each with its description. */
        TResult fetchScripts() throws DataException {
            return server.loadResult("script_names");
        }

        /** The script of that name; empty when there is none. */
        TObject select(String name) {
            try {
                // An empty object when no script has that name.
                return fetchScripts().searchObj("NAME", name);
            } catch (DataException e) {
                // A failed read is logged and treated as no such script.
                AppLogger.LOGGER_MAIN.write(Level.WARNING, server.getName() + ": " + e.getMessage());
                return new TObject();
            }
        }

        /** The lines of the script, in their order. */
        TResult loadEntries(String name) throws DataException {
            // Reads the lines of every script, then keeps those of this name.
            return server.loadResult("scripts").filterEquals("NAME", name);
        }

        Command deleteScript(String name) {
            // The delete only runs when the command is executed.
            return () -> run("delete script " + name);
        }

        /** Runs the command and reads the scripts afresh from then on. */
        TResult run(String command) throws DataException {
            // Both lists are refreshed after the command, so the next reads show its effect.
            TResult result = server.process(command);
            server.refresh("script_names");
            server.refresh("scripts");
            return result;
        }
    }
}

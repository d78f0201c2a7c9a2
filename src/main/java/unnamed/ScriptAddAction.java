package unnamed;

import tobject.TObject;
import tobject.TResult;

/**
 * Defines a script from a row: its name, description and commands (one a line).
 */
class ScriptAddAction {
    private final ScriptsWindow.Scripts session;
    private final TObject script;
    private final boolean replace;

    /** With replace, a script of that name is deleted first. */
    ScriptAddAction(ScriptsWindow.Scripts session, TObject script, boolean replace) {
        this.session = session;
        this.script = script;
        this.replace = replace;
    }

    TResult run() throws DataException {
        String name = script.get("NAME");
        // \R splits on any line break; split always gives at least one element, so lines[0]
        // exists.
        String[] lines = script.get("COMMAND").split("\\R");
        // A failed lookup counts as no script, so nothing is deleted then.
        if (replace && !session.select(name).isEmpty()) {
            session.run("delete script " + name);
        }
        // Double quotes in the description become single quotes so they cannot end the quoted
        // value.
        TResult result = session.run("define script " + name + " \"" + lines[0] + "\" description=\""
                + script.get("DESCRIPTION").replace("\"", "'") + "\"");
        // The first line went in with define; the rest follow as updates.
        for (int index = 1; index < lines.length; index++) {
            // Blank lines are skipped but still counted, so numbers keep gaps.
            if (!lines[index].isBlank()) {
                // Line numbers step by five from the second line: index 1 gives 10, index 2 gives
                // 15.
                result.addColumns(session.run("update script " + name + " \"" + lines[index] + "\" line=" + (index + 1) * 5));
            }
        }
        return result;
    }
}

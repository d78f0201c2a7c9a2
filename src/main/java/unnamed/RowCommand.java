package unnamed;

import tobject.TObject;

/**
 * The check of one server of the servers page: whether its address answers.
 */
class RowCommand {
    private final TObject server;

    RowCommand(TObject server) {
        this.server = server;
    }

    /** The request that {@link ListContext2.Commands} runs. */
    TObject build() {
        // PARENT is the server's ID, so the answer can be matched to its row.
        return new TObject()
                .put("PARENT", server.get("ID"))
                .put("NAME", server.get("NAME"))
                .put("ADDRESS", server.get("ADDRESS"))
                .put("COMMAND", "CHECK");
    }
}

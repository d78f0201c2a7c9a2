package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import shop.Notifier;
import tobject.TObject;

/**
 * Asks for a part of a node name and lists the nodes of the page's domain whose names hold it, read afresh
 * from the server.
 */
class SearchAction {

    private final ToolbarPage page;
    private final Session2 store;
    private final TObject domain;

    SearchAction(ToolbarPage page, Session2 store, TObject domain) {
        this.page = page;
        this.store = store;
        this.domain = domain;
    }

    void execute() {
        InputDialog input = new InputDialog(Display.getCurrent().getActiveShell(), "Search",
                "Part of the node name", "", null);
        if (input.open() != Window.OK) {
            return;
        }
        // Both the typed text and each node name are upper-cased, so the match ignores case. An
        // empty text matches every node of the domain.
        String part = input.getValue().trim().toUpperCase();
        try {
            // listFor reads the nodes past the cache, so the list is current. When the read fails,
            // the message is shown and the rows already on the page stay.
            page.setRows(store.listFor(domain.get("DOMAIN_NAME"))
                    .filter(node -> node.get("NODE_NAME").toUpperCase().contains(part)));
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
        }
    }
}

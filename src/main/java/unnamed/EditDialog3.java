package unnamed;

import app.results.AppSession;
import shop.Notifier;
import tobject.TObject;

/**
 * Writes the note that the server state dialog shows with the actions of an entry.
 */
class EditDialog3 {
    private final SettingsDialog owner;

    EditDialog3(SettingsDialog owner) {
        this.owner = owner;
    }

    /** Shows the form for the chosen entry; true when its note was written. */
    boolean open() {
        TObject row = owner.actions.getSelectedRow();
        // A row with no value under the entry key counts as no choice.
        if (row == null || row.get(ActionPanel.nodeKey()).isEmpty()) {
            Notifier.showError("Choose an entry first.");
            return false;
        }
        String entry = row.get(ActionPanel.nodeKey());
        TObject values = Shells.ask(AppSession.translate("Note") + ": " + entry, new String[] { "NOTE" },
                new String[] { "Note" }, new TObject().put("NOTE", owner.messages.get(entry)));
        if (values == null) {
            return false;
        }
        // An empty note removes the entry's note rather than storing an empty one.
        if (values.get("NOTE").isEmpty()) {
            owner.messages.remove(entry);
        } else {
            owner.messages.put(entry, values.get("NOTE"));
        }
        // Notes are saved after every change, removals included.
        owner.saveMessages();
        return true;
    }
}

package unnamed;

import tobject.TObject;

/**
 * Writes the note that the server state dialog shows with the actions of an entry.
 */
class EditDialog3 {
    private final SettingsDialog owner;

    EditDialog3(SettingsDialog owner) {
        this.owner = owner;
    }

    /** Shows the form; true when a note was written. */
    boolean open() {
        TObject values = Shells.ask("Note", new String[] { "ENTRY", "NOTE" }, new String[] { "Entry", "Note" }, new TObject());
        if (values == null || values.get("ENTRY").isEmpty()) {
            return false;
        }
        if (values.get("NOTE").isEmpty()) {
            owner.messages.remove(values.get("ENTRY"));
        } else {
            owner.messages.put(values.get("ENTRY"), values.get("NOTE"));
        }
        return true;
    }
}

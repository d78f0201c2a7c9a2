package unnamed;

import tobject.TObject;

/**
 * Lets the user change an object and stores it through the session.
 */
public class ObjectSaver {
    private final TObject object;
    private final Session2 backend;

    public ObjectSaver(TObject object, Session2 backend) {
        this.object = object;
        this.backend = backend;
    }

    /** True when the object was changed and stored. */
    public boolean open() {
        // No parent is passed.
        EditDialog2 dialog = new EditDialog2(null, backend, object);
        dialog.open();
        // False when the dialog was left without storing.
        return dialog.isSaved();
    }
}

package unnamed;

import shop.BasePanel;

/**
 * Edits the row chosen in a page and stores it through the session.
 */
public class EditorDialog extends EditDialog2 {

    public EditorDialog(BasePanel page, Session2 backend) {
        super(page, backend);
    }

    public void show() {
        // The result of open is dropped here; isSaved tells whether the row was stored.
        open();
    }
}

package unnamed;

import shop.LabelledMenu;

/**
 * The menu of the retention sets of a session.
 */
class ListDialog extends LabelledMenu {

    /**
     * The session's name is the menu's label.
     */
    ListDialog(ListPage page, Session2 client) {
        super(page, "Retention sets", client.getName());
    }
}

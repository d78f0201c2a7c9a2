package unnamed;

import shop.LabelledMenu;

/**
 * The menu of the records page of a session.
 */
class PanelDialog extends LabelledMenu {

    /**
     * The title is always "File spaces"; the label is the session's name.
     */
    PanelDialog(RecordListPanel panel, Session2 client) {
        super(panel, "File spaces", client.getName());
    }
}

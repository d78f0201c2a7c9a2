package unnamed;

import shop.LabelledMenu;

/**
 * The menu of the tables page.
 */
class TableDialog extends LabelledMenu {

    TableDialog(TableEditorPanel panel) {
        // The menu shows on the panel's page under the label "Entries".
        super(panel, "Entries");
    }
}

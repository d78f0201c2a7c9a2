package unnamed;

import shop.LabelledMenu;

/**
 * The menu of the servers page.
 */
class ListRefresher extends LabelledMenu {

    /**
     * The context is not used here; the menu's label is "Servers".
     */
    ListRefresher(ListContext2 context, RowListPage page) {
        super(page, "Servers");
    }
}

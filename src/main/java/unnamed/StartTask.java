package unnamed;

import shop.BasePanel;
import tobject.TResult;

/**
 * Runs once the records page is built: selects its first record, so that its members show.
 */
class StartTask {
    private final SelectionPage page;
    private final BasePanel target;

    StartTask(SelectionPage page, BasePanel target) {
        this.page = page;
        this.target = target;
    }

    void run() {
        TResult rows = page.getRows();
        // With no rows nothing is selected.
        if (rows.size() > 0) {
            target.setSelected(rows.getRow(0).getUuid());
        }
    }
}

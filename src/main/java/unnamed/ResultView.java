package unnamed;

import shop.BasePanel;
import tobject.TResult;

/**
 * Shows the rows of a result a panel worked out in a dialog of its own.
 */
class ResultView {

    private final BasePanel owner;
    private final String name;
    private final String title;
    private final TResult result;

    ResultView(BasePanel owner, String name, String title, TResult result) {
        this.owner = owner;
        this.name = name;
        this.title = title;
        this.result = result;
    }

    void show() {
        // With an empty name the title stands alone; otherwise the window is titled "name title".
        new ResultWindow(result, name.isEmpty() ? title : name + " " + title).open();
    }
}

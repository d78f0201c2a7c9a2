package unnamed;

import shop.BasePanel;

/**
 * Builds the view of a menu page: connects its session in the background, then shows the rows.
 */
class ViewBuilder extends LoadTask {

    ViewBuilder(BasePanel page, Session2 session) {
        super(page, session);
    }

    void build() {
        // Starts the background load and returns at once.
        start();
    }
}

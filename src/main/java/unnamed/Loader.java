package unnamed;

import shop.BasePanel;

/**
 * Connects the session of the events page in the background, then reads and shows its rows.
 */
class Loader extends LoadTask {

    /**
     * Reads nothing beyond the session, as read() is not overridden.
     */
    Loader(BasePanel page, Session2 source) {
        super(page, source);
    }
}

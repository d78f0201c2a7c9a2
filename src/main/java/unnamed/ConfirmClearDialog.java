package unnamed;

import shop.ConfirmDialog;

/**
 * Asks before the list of a {@link ResultTabPage} is cleared and read again.
 */
class ConfirmClearDialog extends ConfirmDialog {

    ConfirmClearDialog() {
        // The question is fixed; it doesn't name the page.
        super("Clear the list and read it again from the server?");
    }
}

package unnamed;

import shop.ResultDialog;

/**
 * The result dialogs registered for the state of the open page; none are, so the pages keep their
 * layout mode.
 */
public final class StateRegistry {

    private StateRegistry() {
    }

    public static ResultDialog[] getDialogs() {
        return null;
    }
}

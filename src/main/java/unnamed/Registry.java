package unnamed;

import shop.ResultDialog;

/**
 * The result dialogs registered for the open page; none are, so every row is visited.
 */
public final class Registry {

    private Registry() {
    }

    /**
     * null stands for no registered dialogs, not an empty array.
     */
    public static ResultDialog[] getDialogs() {
        return null;
    }

    public static ResultDialog[] current() {
        return null;
    }
}

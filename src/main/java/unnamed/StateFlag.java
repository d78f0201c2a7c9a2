package unnamed;

/**
 * A flag that the filter pages set while they build their lists of choices.
 */
public final class StateFlag {
    /**
     * One value for the whole application, shared by every filter page.
     */
    private static boolean flag = false;

    private StateFlag() {
    }

    public static boolean isSet() {
        return flag;
    }

    public static void set(boolean value) {
        flag = value;
    }
}
